// Stand-in for the host map app's province record: a name and its cities.
package com.autonavi.adcode;

import java.util.ArrayList;

public class AdProvince {
    private String mName;
    private final ArrayList<AdCity> mCities = new ArrayList<AdCity>();

    public void SetName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public ArrayList<AdCity> getCitiesList() {
        return mCities;
    }
}
