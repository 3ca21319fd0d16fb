// Stand-in for the host map app's point of interest: a name at a map point.
package com.autonavi.common.model;

import java.io.Serializable;

public class POI implements Serializable {
    private final String mName;
    private final GeoPoint mPoint;

    POI(String name, GeoPoint point) {
        mName = name;
        mPoint = point;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }
}
