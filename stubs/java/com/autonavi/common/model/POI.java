// Stand-in for the host map app's point of interest: a name at a map point.
package com.autonavi.common.model;

import java.io.Serializable;
import java.util.HashMap;

public class POI implements Serializable {
    private String mName;
    private GeoPoint mPoint;
    private String mId;
    private String mAddr;
    private final HashMap<String, Serializable> mPoiExtra = new HashMap<String, Serializable>();

    POI(String name, GeoPoint point) {
        mName = name;
        mPoint = point;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    public void setPoint(GeoPoint point) {
        mPoint = point;
    }

    public String getName() {
        return mName;
    }

    public void setName(CharSequence name) {
        mName = name == null ? null : name.toString();
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getAddr() {
        return mAddr;
    }

    public void setAddr(String addr) {
        mAddr = addr;
    }

    public HashMap<String, Serializable> getPoiExtra() {
        return mPoiExtra;
    }
}
