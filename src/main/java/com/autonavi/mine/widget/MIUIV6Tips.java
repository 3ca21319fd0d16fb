/*
 * When GPS is off, shows a tip bar whose prompt starts a permission-editor intent for this package
 * and whose close icon hides the bar. With GPS on, or with no bar given, it does nothing.
 * isMIUIROM decides by Build.MANUFACTURER alone and is not used by the tip logic.
 */
package com.autonavi.mine.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.common.utils.Utils;
import com.autonavi.mine.R;

/**
 * MIUI V6 keeps location off per app, so with GPS off the error report shows a tip that opens the
 * app's permission page there.
 */
public class MIUIV6Tips {
    private final Activity mActivity;

    public MIUIV6Tips(Activity activity) {
        mActivity = activity;
    }

    public static boolean isMIUIROM() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void dealWithErrorReportTips(final RelativeLayout layoutTips) {
        // Returns before touching the layout, so with GPS on the bar keeps whatever visibility it
        // already had.
        if (layoutTips == null || Utils.getGpsStatus(mActivity)) {
            return;
        }
        layoutTips.setVisibility(View.VISIBLE);
        TextView prompt = (TextView) layoutTips.findViewById(R.id.txt_navi_error_prompt);
        prompt.setText(R.string.text_no_gps_error);
        prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", mActivity.getPackageName());
                try {
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Falls back to the system location-source settings when no activity handles
                    // the permission-editor action.
                    mActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
                // Either way the tip is hidden once a settings screen has been started.
                layoutTips.setVisibility(View.GONE);
            }
        });
        layoutTips.findViewById(R.id.img_navi_error_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutTips.setVisibility(View.GONE);
            }
        });
    }
}
