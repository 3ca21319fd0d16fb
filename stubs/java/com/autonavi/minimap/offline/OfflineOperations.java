// Stand-in for the host map app's offline operations that it hands to the plug-in's OfflineManager: forwards to the host stand-ins.
package com.autonavi.minimap.offline;

import android.content.Context;

import com.autonavi.common.CC;
import com.autonavi.common.util.FileUtil;
import com.autonavi.host.HostActivity;
import com.autonavi.map.db.helper.RouteHistoryDBHelper;
import com.autonavi.map.db.helper.SearchHistoryHelper;
import com.autonavi.mine.page.util.OfflineManager;
import com.autonavi.minimap.controller.AppManager;
import com.autonavi.minimap.history.QuickNaviHistoryCookie;
import com.autonavi.minimap.offline.Offline.DeleteOnlineMap;
import com.autonavi.minimap.offline.Offline.OfflineInitionalier;
import com.autonavi.navi.tools.AutoNaviEngine;

public class OfflineOperations implements OfflineManager.OfflineOperationListener {

    public void DelAllMapDownloadManager() {
        AppManager.DelAllMapDownloadManager();
    }

    public void DelRoadEnlarge() {
        AppManager.DelRoadEnlarge();
    }

    public void DelOfflineNavigation() {
        AppManager.DelOfflineNavigation();
    }

    public void DelDialectVoice() {
        AppManager.DelDialectVoice();
    }

    public void delHistoryRecord(Context context) {
        SearchHistoryHelper.getInstance(context).deleteAll();
        RouteHistoryDBHelper.getInstance(context).deleteAll();
        new QuickNaviHistoryCookie(context).delQuickNaviAllItem();
    }

    public void deleteOnlineMap() {
        OfflineInitionalier.getInstance().deleteOnlineMap(new DeleteOnlineMap.DelOnlineFilesObserver() {
            public void onDelOnlineFileDone() {
                if (OfflineManager.getInstances().getDelOnlineFilesListener() != null) {
                    OfflineManager.getInstances().getDelOnlineFilesListener().onDelOnlineFileDone();
                }
            }
        });
    }

    public boolean setDefaultTts(boolean isClear) {
        return OfflineInitionalier.getInstance().setDefaultTts(isClear);
    }

    public void destroySync() {
        OfflineInitionalier.getInstance().destroySync();
    }

    public boolean getIsDownload() {
        return OfflineInitionalier.getInstance().getIsDownload();
    }

    public boolean isDownloaded() {
        return OfflineInitionalier.getInstance().m_isDownloaded;
    }

    public void pauseAll(boolean isPause) {
        OfflineInitionalier.getInstance().pauseAll(isPause, false);
    }

    /** The map and the navigation engine take their data from the newly chosen folder. */
    public void onSwitchPath() {
        if (HostActivity.mapContainer() != null) {
            HostActivity.mapContainer().getMapView().changeMapEnv();
        }
        String path = FileUtil.getCurrentOfflineDataStorage(CC.getApplication()) + "/autonavi/";
        AutoNaviEngine.getInstance().tbt.setParam("workPath", path);
        AutoNaviEngine.getInstance().tbt.setParam("offlineDataPath", path);
    }
}
