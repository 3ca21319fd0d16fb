/*
 * Asks the server, through CC.get with ApplyCheckParams, whether a pay-for application is allowed,
 * and shows a toast for each failure case. Code 101 gives a cannot-apply message. Any other code
 * except 1 gives the network error message, the same one a transport error gives.
 */
package com.autonavi.mine.feedback.payfor;

import android.text.TextUtils;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.payfor.data.ApplyCheckParams;
import com.autonavi.plugin.core.ctx.Plugin;

import org.json.JSONObject;

public class PayforModel {
	private void applyPayFor(String mAccount, String mTimeStamp) {
		ApplyCheckParams param = new ApplyCheckParams();
		CC.get(new Callback<JSONObject>() {

			@Override
			public void callback(JSONObject response) {

				int code = response.optInt("code");
				// 101 is checked first because it is also not 1 and would otherwise get the
				// general network message.
				if (code == 101) {
					ToastHelper.showLongToast(Plugin.getPlugin(this).getContext().getString(R.string.activities_cannot_apply_payfor));
					return;
				}

				if (code != 1) {
					ToastHelper.showLongToast(Plugin.getPlugin(this).getContext().getString(R.string.ic_net_error_tipinfo));
					return;
				}

				double account = response.optDouble("account");
				String timeStamp = response.optString("timestamp");

				if (!TextUtils.isEmpty(timeStamp)) {
					// Removes any fraction from the timestamp, so "1400000000.25" becomes
					// "1400000000"; a leading '.' gives index 0 and leaves the string unchanged.
					int index = timeStamp.indexOf('.');
					if (index > 0) {
						timeStamp = timeStamp.substring(0, index);
					}
				}

			}

			@Override
			public void error(Throwable ex, boolean isCallbackError) {
				ToastHelper.showLongToast(Plugin.getPlugin(this).getContext().getString(R.string.ic_net_error_tipinfo));
			}
		}, param);
	}
}
