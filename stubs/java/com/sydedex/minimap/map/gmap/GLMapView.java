// Stand-in for the host map app's map view: the map centre in memory; nothing is rendered.
package com.sydedex.minimap.map.gmap;

import android.graphics.Rect;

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

    /** Level-20 pixel bounds of the shown map: a 1080x1920 screen at zoom 17 around the centre. */
    public Rect getPixel20Bound() {
        return new Rect(mMapCenter.x - 4320, mMapCenter.y - 7680, mMapCenter.x + 4320, mMapCenter.y + 7680);
    }

    /** Reloads the map data from the offline path; here it only counts. */
    public void changeMapEnv() {
        mEnvChanges++;
    }
}
