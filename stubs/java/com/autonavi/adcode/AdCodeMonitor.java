// Stand-in for the host map app's city lookup: the cities of a small data file; a position lies in the city whose centre is within half a degree.
package com.autonavi.adcode;

import com.autonavi.common.model.GeoPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AdCodeMonitor {
    private static final AdCodeMonitor sInstance = new AdCodeMonitor();
    private final ArrayList<AdProvince> mProvinces = new ArrayList<AdProvince>();
    private final ArrayList<AdCity> mCities = new ArrayList<AdCity>();

    /** Reads cities.txt: province,city,code,adcode,pinyin,longitude,latitude per line. */
    private AdCodeMonitor() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("cities.txt"), "UTF-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] f = line.split(",");
                GeoPoint centre = new GeoPoint(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
                AdCity city = new AdCity(f[0], f[1], f[2], f[3], f[4], centre.x, centre.y);
                if (mProvinces.isEmpty() || !mProvinces.get(mProvinces.size() - 1).getName().equals(f[0])) {
                    mProvinces.add(new AdProvince());
                    mProvinces.get(mProvinces.size() - 1).SetName(f[0]);
                }
                mProvinces.get(mProvinces.size() - 1).getCitiesList().add(city);
                mCities.add(city);
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static AdCodeMonitor getAdCodeInst() {
        return sInstance;
    }

    public AdCity getAdCity(int x, int y) {
        GeoPoint point = new GeoPoint(x, y);
        for (AdCity city : mCities) {
            GeoPoint centre = new GeoPoint(Integer.parseInt(city.getCx()), Integer.parseInt(city.getCy()));
            if (Math.abs(centre.getLongitude() - point.getLongitude()) < 0.5 && Math.abs(centre.getLatitude() - point.getLatitude()) < 0.5) {
                return city;
            }
        }
        return null;
    }

    public AdCity getAdCity(long adcode) {
        for (AdCity city : mCities) {
            if (city.getAdCode().equals(String.valueOf(adcode))) {
                return city;
            }
        }
        return null;
    }

    /** The adcode of the city at the position, 0 when none. */
    public long getAdcode(int x, int y) {
        AdCity city = getAdCity(x, y);
        return city == null ? 0 : Long.parseLong(city.getAdCode());
    }

    public ArrayList<AdProvince> getProvinceList() {
        return mProvinces;
    }
}
