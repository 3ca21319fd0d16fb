// Stand-in for the host map app's message-box service (obtained through CC.getService).
package com.autonavi.minimap.basemap.msgbox.inter;

import com.autonavi.map.msgbox.AmapMessage;

public interface IMessageBoxManagerProxy {

    interface UIUpdater {
        void updateUI(AmapMessage message, boolean dismiss, int redMsgSi);
    }

    void fetchMessage(int page, boolean fromCache, UIUpdater updater);

    void setRead(String[] categories);

    void setSubRead(String[] categories);

    void clearMorePageMsgboxRequest();
}
