// Stand-in for the host map app's merge dialog: asks to sync the device's history data into the account.
package com.autonavi.common.widget;

import android.app.AlertDialog;
import android.content.Context;

public class SyncDialog extends AlertDialog {
    public SyncDialog(Context context) {
        super(context);
        setMessage("将设备历史数据同步到当前账号？");
        setButton(BUTTON_POSITIVE, "同步", (OnClickListener) null);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }
}
