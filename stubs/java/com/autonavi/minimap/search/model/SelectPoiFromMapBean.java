// Stand-in for the host map app's select-point request: the point the map opens on and its zoom level.
package com.autonavi.minimap.search.model;

import com.autonavi.common.model.POI;

import java.io.Serializable;

public class SelectPoiFromMapBean implements Serializable {
    private POI mOldPOI;
    private int mLevel;

    public void setOldPOI(POI poi) {
        mOldPOI = poi;
    }

    public POI getOldPOI() {
        return mOldPOI;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getLevel() {
        return mLevel;
    }
}
