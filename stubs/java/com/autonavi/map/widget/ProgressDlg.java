// Stand-in for the host map app's waiting dialog: a spinner and one line of text.
package com.autonavi.map.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDlg extends Dialog {
    private final TextView mMessage;

    public ProgressDlg(Activity activity) {
        this(activity, "", "");
    }

    public ProgressDlg(Activity activity, String message) {
        this(activity, message, "");
    }

    public ProgressDlg(Activity activity, String message, String title) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(new ProgressBar(activity));
        mMessage = new TextView(activity);
        layout.addView(mMessage);
        setContentView(layout);
        setTitle(title);
        setMessage(message);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }
}
