// Stand-in for the host map app's sync manager: flags device data waiting to be merged and leaves message-box entries.
package com.autonavi.common;

import com.autonavi.map.msgbox.AmapMessage;
import com.autonavi.minimap.basemap.msgbox.impl.MessageBoxManager;
import com.autonavi.minimap.basemap.msgbox.inter.IMessageBoxManagerProxy;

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
        AmapMessage message = new AmapMessage();
        message.category = String.valueOf(type);
        message.subTitle = title;
        ((MessageBoxManager) CC.getService(IMessageBoxManagerProxy.class)).addMessage(message);
    }

    void notifyMergeData() {
        if (mHasMergeData && mListener != null) {
            mListener.showDialog();
        }
    }
}
