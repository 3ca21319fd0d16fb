/*
 * A waiting dialog in the custom_dlg style whose single message line is set once at construction;
 * no method changes it later.
 */
package com.autonavi.mine.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.autonavi.mine.R;

/**
 * 转圈等待框，显示一行提示文字
 */
public class ProgressDlg extends Dialog {

    public ProgressDlg(Activity activity, String message) {
        super(activity, R.style.custom_dlg);
        setContentView(R.layout.custom_progress_dialog_layout);
        ((TextView) findViewById(R.id.tv_msg)).setText(message);
    }
}
