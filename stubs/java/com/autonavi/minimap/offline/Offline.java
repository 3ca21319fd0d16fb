// Stand-in for the host map app's offline-data manager: download state in memory; no data is downloaded.
package com.autonavi.minimap.offline;

import android.content.Intent;

import com.autonavi.map.fragmentcontainer.NodeFragment;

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

    public static class OfflineInitionalier {
        private static final OfflineInitionalier sInstance = new OfflineInitionalier();
        public boolean m_isDownloaded;
        private boolean mDownloading;

        public static OfflineInitionalier getInstance() {
            return sInstance;
        }

        public int getUpdateOfflineCityNum() {
            return 0;
        }

        public int getUpdateOfflineNaviCityNum() {
            return 0;
        }

        public int getUpdateVoiceNum() {
            return 0;
        }

        public int getUpdateRoadEnlargeNum() {
            return 0;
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
