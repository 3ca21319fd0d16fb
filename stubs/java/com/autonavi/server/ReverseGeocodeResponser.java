// Stand-in for the host map app's reverse geocoding answer: the POIs near the point.
package com.autonavi.server;

import com.autonavi.common.model.POI;

import java.util.List;

public class ReverseGeocodeResponser {
    private final List<POI> mPoiList;

    public ReverseGeocodeResponser(List<POI> poiList) {
        mPoiList = poiList;
    }

    public List<POI> getPoiList() {
        return mPoiList;
    }
}
