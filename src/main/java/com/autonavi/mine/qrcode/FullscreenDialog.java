/*
 * Shows a full-screen dialog with an image view and an optional OK button. setPositiveButton
 * records the button text and click listener, and show applies them after the window appears.
 * Pressing the button closes the dialog first, then calls the listener.
 */
package com.autonavi.mine.qrcode;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.autonavi.mine.R;

public class FullscreenDialog extends Dialog {
	
	
	private Context mContext;
	private ImageView mImageView;
	private Button mBtnOk;
	private String mBtnOkText;
	private View.OnClickListener mBtnOkListener;
	
	public FullscreenDialog(Context context) {
		super(context, R.style.custom_dlg);
		setContentView(R.layout.v4_fullscreen_dlg);
		
		mImageView = (ImageView)findViewById(R.id.imageView);
		mBtnOk = (Button)findViewById(R.id.btn_ok);
		
		mContext = context;
	}

	/**
	 * Returns this so calls can be chained; the text and listener are only put on the button in
	 * show, so a change made while showing appears at the next show.
	 */
	public FullscreenDialog setPositiveButton(int resId, View.OnClickListener listener){
		mBtnOkText = mContext.getString(resId);
		mBtnOkListener = listener;
		mBtnOk.setVisibility(View.VISIBLE);
		return this;
	}
	
	public FullscreenDialog setPositiveButton(String text, View.OnClickListener listener){
		mBtnOkText = text;
		mBtnOkListener = listener;
		mBtnOk.setVisibility(View.VISIBLE);
		return this;
	}
	
	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		// The window fills the screen both ways, anchored at the top.
		window.setGravity(Gravity.TOP);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mBtnOk.setText(mBtnOkText);
		// Dismissal happens before the caller's listener runs, and a null listener just closes the
		// dialog.
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mBtnOkListener!=null){
					mBtnOkListener.onClick(v);
				}
			}
		});
	}
}
