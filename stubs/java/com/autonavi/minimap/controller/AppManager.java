// Stand-in for the host map app's offline data deletes: nothing is downloaded, so only the state is reset.
package com.autonavi.minimap.controller;

import com.autonavi.common.CC;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.minimap.offline.Offline.OfflineInitionalier;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /** The user's position as "longitude,latitude". */
    public String getUserLocInfo() {
        GeoPoint point = CC.getLatestPosition();
        return point.getLongitude() + "," + point.getLatitude();
    }

    public static void DelAllMapDownloadManager() {
        OfflineInitionalier.getInstance().m_isDownloaded = false;
    }

    public static void DelOfflineNavigation() {
    }

    public static void DelRoadEnlarge() {
    }

    public static void DelDialectVoice() {
    }
}
