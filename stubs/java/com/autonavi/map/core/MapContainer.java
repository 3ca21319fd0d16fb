// Stand-in for the host map app's map container: map view, managers and GPS button, kept in memory.
package com.autonavi.map.core;

import com.autonavi.common.model.GeoPoint;
import com.sydedex.minimap.map.gmap.GLMapView;

public class MapContainer {
    private final GLMapView mMapView;
    private final MapManager mMapManager = new MapManager();
    private final GpsController mGpsController = new GpsController();
    private final MapCustomizeManager mMapCustomizeManager = new MapCustomizeManager();

    public MapContainer(GeoPoint center) {
        mMapView = new com.autonavi.ae.gmap.GLMapView(center);
    }

    public GLMapView getMapView() {
        return mMapView;
    }

    public MapManager getMapManager() {
        return mMapManager;
    }

    public GpsController getGpsController() {
        return mGpsController;
    }

    public MapCustomizeManager getMapCustomizeManager() {
        return mMapCustomizeManager;
    }

    public static class GpsController {
        public boolean mLocked = true;

        public void unLockGpsButton() {
            mLocked = false;
        }
    }

    /** Map widgets shown on the map, one bit each. */
    public static class MapCustomizeManager {
        public int mEnabledViews = 0xFFFF;

        public void enableView(int view) {
            mEnabledViews |= view;
        }

        public void disableView(int view) {
            mEnabledViews &= ~view;
        }
    }
}
