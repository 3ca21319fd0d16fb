// Stand-in for the host map app's map point: x/y are pixel coordinates of the level-20 Web Mercator map.
package com.autonavi.common.model;

import com.autonavi.adcode.AdCity;
import com.autonavi.adcode.AdCodeMonitor;

import java.io.Serializable;

public class GeoPoint implements Serializable {
    private static final double WORLD = 256 << 20;
    public int x;
    public int y;

    public GeoPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public GeoPoint(double longitude, double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        x = (int) ((longitude + 180) / 360 * WORLD);
        y = (int) ((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD);
    }

    /** The engine's map point as a GeoPoint (both are level-20 pixel points here). */
    public static GeoPoint glGeoPoint2GeoPoint(GeoPoint point) {
        return new GeoPoint(point.x, point.y);
    }

    public double getLongitude() {
        return x / WORLD * 360 - 180;
    }

    public double getLatitude() {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * y / WORLD)));
    }

    /** The adcode of the city this point lies in, 0 when none is known. */
    public int getAdCode() {
        AdCity city = AdCodeMonitor.getAdCodeInst().getAdCity(x, y);
        return city == null ? 0 : Integer.parseInt(city.getAdCode());
    }

    public String getCity() {
        AdCity city = AdCodeMonitor.getAdCodeInst().getAdCity(x, y);
        return city == null ? null : city.getCity();
    }
}
