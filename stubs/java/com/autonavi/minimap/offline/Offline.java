// Stand-in for the host map app's offline-data manager: download state in memory, update counts in preferences "offline_update"; no data is downloaded.
package com.autonavi.minimap.offline;

import android.content.Context;
import android.content.Intent;

import com.autonavi.common.CC;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.mine.controller.UpdateNumManager;
import com.autonavi.mine.network.data.UpdateNumItem;

import java.util.ArrayList;

public class Offline {

    /** Opens the host's download page; the boolean extra in the intent names its section. */
    public static class DataDownloadController {

        public static void deal(NodeFragment fragment, Intent intent) {
            intent.setAction("plugin.minimap.OfflineDataDownload");
            intent.setPackage(fragment.getContext().getPackageName());
            fragment.startFragment(intent);
        }
    }

    public static class DeleteOnlineMap {

        public interface DelOnlineFilesObserver {
            void onDelOnlineFileDone();
        }
    }

    /** Also reports its update counts to the plug-in's UpdateNumManager. */
    public static class OfflineInitionalier implements UpdateNumManager.OnUpdateNumChangedListener {
        private static final OfflineInitionalier sInstance = new OfflineInitionalier();
        public boolean m_isDownloaded;
        private boolean mDownloading;

        public static OfflineInitionalier getInstance() {
            return sInstance;
        }

        public int getUpdateOfflineCityNum() {
            return updates("map");
        }

        public int getUpdateOfflineNaviCityNum() {
            return updates("navi");
        }

        public int getUpdateVoiceNum() {
            return updates("voice");
        }

        public int getUpdateRoadEnlargeNum() {
            return updates("enlargement");
        }

        private static int updates(String kind) {
            return CC.getApplication().getSharedPreferences("offline_update", Context.MODE_PRIVATE).getInt(kind, 0);
        }

        @Override
        public ArrayList<UpdateNumItem> getUpdateNum() {
            ArrayList<UpdateNumItem> items = new ArrayList<UpdateNumItem>();
            items.add(new UpdateNumItem(UpdateNumItem.UpdateType.OFFLINE_MAP, getUpdateOfflineCityNum()));
            items.add(new UpdateNumItem(UpdateNumItem.UpdateType.OFFLINE_NAVI, getUpdateOfflineNaviCityNum()));
            items.add(new UpdateNumItem(UpdateNumItem.UpdateType.OFFLINE_VOICE, getUpdateVoiceNum()));
            items.add(new UpdateNumItem(UpdateNumItem.UpdateType.OFFLINE_ENLARGEMENT, getUpdateRoadEnlargeNum()));
            return items;
        }

        public boolean getIsDownload() {
            return mDownloading;
        }

        public void pauseAll(boolean save, boolean notify) {
            mDownloading = false;
        }

        public void destroySync() {
            mDownloading = false;
        }

        public boolean setDefaultTts(boolean voice) {
            return true;
        }

        /** The online map cache lives in memory here, so it is gone at once. */
        public void deleteOnlineMap(DeleteOnlineMap.DelOnlineFilesObserver observer) {
            observer.onDelOnlineFileDone();
        }
    }
}
