/*
 * Sets up the two tip views on the pay-for screens. One is a link whose click opens the activity
 * rules page in an in-app web fragment. The other states the amount that may be paid, or a general
 * text when no amount applies.
 */
package com.autonavi.mine.feedback.payfor;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.minimap.payfor.data.PayforNaviData;
import com.autonavi.sdk.http.app.ConfigerHelper;

public class PayTipsController {
	public static void initPayTips(TextView applyTips, TextView lookOverView, PayforNaviData data, Context context) {
		// lookOverView is used without a null check, so callers must pass a real view; only
		// applyTips may be null.
		lookOverView.setText(Html.fromHtml(context.getString(R.string.pay_tips_out)));

		// 添加活动说明的链接
		lookOverView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuffer sBuffer = new StringBuffer();
				// The rules path is appended to the configured activities base URL exactly as
				// given.
				sBuffer.append(ConfigerHelper.getInstance().getActivitiesUrl());
				sBuffer.append("/activity/payError/rule.html");

				String url = sBuffer.toString();
				// The web fragment is named by string and package, and the three flags turn off
				// its right button, bottom bar and loading animation.
				NodeFragmentBundle bundle = new NodeFragmentBundle("plugin.minimap.ExtendWeb",
						"com.autonavi.minimap");
				bundle.putString("url", url);
				bundle.putBoolean("show_right_btn_for_other", false);
				bundle.putBoolean("show_bottom_bar", false);
				bundle.putBoolean("show_loading_anim", false);
				CC.startFragment(bundle);
			}
		});

		// 可赔付金额提示
		if (applyTips != null) {
			// The amount appears only when data exists and isNeedShowMoney accepts its
			// moneyMaypayed value; otherwise the text without a count is used.
			if (data != null && PayforNaviData.isNeedShowMoney(data.moneyMaypayed)) {
				applyTips.setText(context.getString(R.string.activities_apply_maypayed_money, data.moneyMaypayed));
			} else {
				applyTips.setText(R.string.activities_apply_maypayed_without_moneycount);
			}
		}
	}
}
