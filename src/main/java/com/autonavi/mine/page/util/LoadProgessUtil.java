package com.autonavi.mine.page.util;

import android.content.Context;
import android.content.DialogInterface;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.mine.widget.ProgressDlg;

/**
 * @ClassName: LoadProgessUtil
 * @Description:显示加载进度条
 */
public class LoadProgessUtil {

	private ProgressDlg mProgressDialog = null;
	private Context mContext = null;
	private String message = "";

	public LoadProgessUtil(Context context,String str){
		mContext = context;
		message = str;
	}
	
	/**
	 * 创建进度条
	 * 
	 */
	public void createProgressBar(final Callback.Cancelable task) {
		// The dialog is built once and reused until destroyProgressBar clears it. It is attached
		// to the current top activity, not to mContext.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDlg(
					CC.getTopActivity(), message);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// 取消请求
					task.cancel();
					// Cancelling stops the task first, then drops the dialog so the next
					// createProgressBar builds a fresh one.
					destroyProgressBar();
				}
			});
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * 销毁进度条
	 */
	public void destroyProgressBar() {
		// The reference is cleared even when the dialog is no longer showing (a cancel has already
		// dismissed it), so the next createProgressBar builds one for its own task.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
	
	public void showReuslt(String message) {
		ToastHelper.showToast(message);
		destroyProgressBar();
	}
}
