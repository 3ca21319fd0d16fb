/*
 * AlertDialog with a fixed title and one positive button whose null listener means a tap only
 * dismisses it.
 */
package com.autonavi.mine.page.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 联通沃了活动对话框
 */
public class WolehuoActionDialog extends AlertDialog {

    public WolehuoActionDialog(Activity activity) {
        super(activity);
        setTitle("联通沃了");
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
    }
}
