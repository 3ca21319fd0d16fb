// Stand-in for the host map app's drive-end page callback: earlier reports count, the tip and the pay entry.
package com.autonavi.minimap.drive.inter.callback;

public interface AutonaviEndCallBack {
    int getErrorCount();

    void clickTips();

    void cancelTips();

    void pay();
}
