// Stand-in for the host map app's map manager: saved points and the map's own overlays.
package com.autonavi.map.core;

import com.autonavi.minimap.base.overlay.PointOverlay;
import com.autonavi.minimap.base.overlay.PointOverlayItem;

public class MapManager {
    private final SaveManager mSaveManager = new SaveManager();
    private final OverlayManager mOverlayManager = new OverlayManager();

    public SaveManager getSaveManager() {
        return mSaveManager;
    }

    public OverlayManager getOverlayManager() {
        return mOverlayManager;
    }

    /** Saved points of the account; fetch counts the reloads, there is no cloud behind it. */
    public static class SaveManager {
        public int mFetchCount;

        public void fetch() {
            mFetchCount++;
        }
    }

    public static class OverlayManager {
        private final PointOverlay<PointOverlayItem> mFavoriteOverlay = new PointOverlay<PointOverlayItem>(null);

        public PointOverlay<PointOverlayItem> getFavoriteOverlay() {
            return mFavoriteOverlay;
        }
    }
}
