// Stand-in for the host map app's sync manager: flags device data waiting to be merged and leaves message-box entries.
package com.autonavi.common;

import android.util.Log;

public class SyncManager {
    private boolean mHasMergeData;
    MergeDataListener mListener;

    public boolean isHasMergeData() {
        return mHasMergeData;
    }

    public void setHasMergeData(boolean hasMergeData) {
        mHasMergeData = hasMergeData;
    }

    public void addAmapMessage(String title, String uri, int type, String flag) {
        Log.d("SyncManager", "message box: " + title + " " + uri + " " + type + " " + flag);
    }

    void notifyMergeData() {
        if (mHasMergeData && mListener != null) {
            mListener.showDialog();
        }
    }
}
