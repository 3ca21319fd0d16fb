// Stand-in for the host map app's offline data deletes: nothing is downloaded, so only the state is reset.
package com.autonavi.minimap.controller;

import com.autonavi.minimap.offline.Offline.OfflineInitionalier;

public class AppManager {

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
