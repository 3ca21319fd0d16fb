/*
 * Shows a one-button message dialog. Builder stores a message and an optional OK action; the
 * setters must come before Show(), which reads them. Show() inflates a custom layout, shows a
 * plain AlertDialog and swaps in that layout as its content. It then hides the cancel button, the
 * dividers and the content panel, and puts the message in the title view. Pressing OK runs the
 * action and then closes the dialog.
 */
package com.autonavi.mine.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.mine.R;
import com.autonavi.mine.util.ResUtil;

public class AlertDlg {

	public static class Builder {
		private String mMsg;
		Runnable mOKHandler;
		private Activity mActivity;

		public Builder(Activity context) {
			mActivity = context;
		}

		public Builder setMsg(String msg) {
			this.mMsg = msg;
			return this;
		}

		public Builder setOKHandler(Runnable okHandler) {
			this.mOKHandler = okHandler;
			return this;
		}

		public void Show() {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(mActivity).inflate(
					R.layout.node_alert_dialog_fragment, null);
			final Dialog dialog = new AlertDialog.Builder(mActivity).create();
			// The content view is set only after show(), because AlertDialog installs its own
			// layout when first shown, and that would replace a view set earlier.
			dialog.show();
			dialog.getWindow().setContentView(layout);
			layout.findViewById(R.id.button3).setVisibility(View.GONE);
			layout.findViewById(R.id.btDriver_right).setVisibility(View.GONE);
			layout.findViewById(R.id.contentPanel).setVisibility(View.GONE);
			TextView contentView = (TextView) layout.findViewById(R.id.alertTitle);
			contentView.setText(mMsg);

			Button btnCancel = (Button) layout.findViewById(R.id.button1);
			btnCancel.setVisibility(View.GONE);
			layout.findViewById(R.id.btDriver_left).setVisibility(View.GONE);
			Button btnOK = (Button) layout.findViewById(R.id.button2);
			btnOK.setText(ResUtil.getString(R.string.Ok));
			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The action is optional. The dialog is dismissed only after the action
					// returns, so if the action throws, the dialog stays open.
					if (mOKHandler != null) {
						mOKHandler.run();
					}
					dialog.dismiss();
				}
			});
		}
	}
}
