// Stand-in for the host map app's map view: the map centre in memory; nothing is rendered.
package com.sydedex.minimap.map.gmap;

import com.autonavi.common.model.GeoPoint;

public class GLMapView {
    private final GeoPoint mMapCenter;
    public int mEnvChanges;

    public GLMapView(GeoPoint center) {
        mMapCenter = center;
    }

    public GeoPoint getMapCenter() {
        return mMapCenter;
    }

    /** Reloads the map data from the offline path; here it only counts. */
    public void changeMapEnv() {
        mEnvChanges++;
    }
}
