/*
 * Static phone helpers: one opens the dialer for a number depending on SIM state, one opens an
 * address in a viewing activity, and one sorts the active connection into a numeric code.
 */
package com.autonavi.mine.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.autonavi.common.utils.ToastHelper;
import com.autonavi.mine.R;

public class PhoneUtil {
    public static void makeCall(Context context, String telNum) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = tm.getSimState();
        String strTince;
        // An unknown or absent SIM gets a toast and stops here. Other states, such as PIN required
        // or network locked, match no branch, so nothing happens and no message is shown.
        if (state == TelephonyManager.SIM_STATE_UNKNOWN) {
            strTince = context.getResources().getString(R.string.call_message_unknow);
            ToastHelper.showToast(strTince);
            return;
        } else if (state == TelephonyManager.SIM_STATE_ABSENT) {
            strTince = context.getResources().getString(R.string.tel_message_absent);
            ToastHelper.showToast(strTince);
            return;
        } else if (state == TelephonyManager.SIM_STATE_READY) {
            // ACTION_DIAL only fills in the dialer; the user still places the call. The number is
            // joined into the URI unescaped.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum));
            context.startActivity(intent);
        }
    }

    public static void gotoWeb(Context context, String urlAdr) {
        // Failures from parsing or starting the activity are swallowed, so the caller gets no sign
        // that nothing opened.
        try {
            Uri uri = Uri.parse(urlAdr);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        } catch (Exception e) {
            // no activity can open the address; ignored
        }
    }

    /**
     * Codes: 0 for no active network, 1 for Wi-Fi, 3 for UMTS mobile when not roaming, 2 for a
     * CDMA, GPRS or EDGE subtype, and 4 for anything else. Example: UMTS while roaming fails the
     * second test and is not in the third set, so it returns 4.
     */
    public static int getCheckNetWork(Context context) {
        ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info == null) {
            return 0;
        }
        int netType = info.getType();
        int netSubtype = info.getSubtype();

        if (netType == ConnectivityManager.TYPE_WIFI) {
            return 1;
        } else if (netType == ConnectivityManager.TYPE_MOBILE && netSubtype == TelephonyManager.NETWORK_TYPE_UMTS && !mTelephony.isNetworkRoaming()) {
            return 3;
        } else if (netSubtype == TelephonyManager.NETWORK_TYPE_CDMA || netSubtype == TelephonyManager.NETWORK_TYPE_GPRS
                || netSubtype == TelephonyManager.NETWORK_TYPE_EDGE) {
            return 2;
        } else {
            return 4;
        }
    }

}
