/*
 * Holds one process-wide OfflineManager, created lazily by getInstances, that keeps an
 * OfflineOperationListener registered elsewhere and hands it to callers that need to delete
 * history records or online map data.
 */
package com.autonavi.mine.controller;

import android.content.Context;

public class OfflineManager {

    private static OfflineManager manager = null;
    private OfflineOperationListener mOperationListener = null;
    private DelOnlineFilesListener mDelOnlineFilesListener = null;

    public interface DelOnlineFilesListener {
        public void onDelOnlineFileDone();
    }

    public interface OfflineOperationListener {
        void delHistoryRecord(Context con);

        public void deleteOnlineMap();
    }

    private OfflineManager() {
    }

    /**
     * Every later call returns the same instance, and setting a listener replaces any earlier one.
     */
    public static OfflineManager getInstances() {
        if (manager == null) {
            manager = new OfflineManager();
        }
        return manager;
    }

    public void setOfflineOperationListener(OfflineOperationListener l) {
        mOperationListener = l;
    }

    public OfflineOperationListener getOperationListener() {
        return mOperationListener;
    }
}
