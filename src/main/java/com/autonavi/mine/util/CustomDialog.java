/*
 * Builds a two-button prompt dialog from a fixed layout, looking up its four views once in the
 * constructor so the setters only change text and listeners. Both button setters share one wrapper
 * that dismisses the dialog before calling the caller's listener. The listener therefore receives
 * the clicked button view after the dialog has already closed.
 */
package com.autonavi.mine.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.autonavi.mine.R;
import com.autonavi.plugin.app.PluginDialog;

/**
 * 提示框：标题、内容和左右两个按钮（左 btn_left 为确定，右 btn_right 为取消）。
 * 按钮点击先关闭对话框，再把按钮交给调用方的 listener，调用方可按 id 区分。
 */
public class CustomDialog extends PluginDialog {
    private final TextView mTitle;
    private final TextView mMsg;
    private final Button mBtnLeft;
    private final Button mBtnRight;

    public CustomDialog(Activity context) {
        super(context, R.style.custom_dlg);
        setContentView(R.layout.custom_dialog_layout);
        mTitle = (TextView) findViewById(R.id.title);
        mMsg = (TextView) findViewById(R.id.tv_msg);
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
    }

    @Override
    public void setTitle(int title) {
        mTitle.setText(title);
    }

    public void setMsg(int msg) {
        mMsg.setText(msg);
    }

    public void setPositiveButton(int text, View.OnClickListener listener) {
        setButton(mBtnLeft, text, listener);
    }

    public void setNegativeButton(int text, View.OnClickListener listener) {
        setButton(mBtnRight, text, listener);
    }

    /**
     * The wrapper replaces any listener set earlier on the same button, so calling
     * setPositiveButton twice keeps only the second listener.
     */
    private void setButton(Button button, int text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
    }
}
