/*
 * Plain AlertDialog with only the context constructor; it adds no behaviour of its own.
 */
package com.autonavi.mine.page.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 确认对话框
 */
public class ConfirmDlg extends AlertDialog {

    public ConfirmDlg(Context context) {
        super(context);
    }
}
