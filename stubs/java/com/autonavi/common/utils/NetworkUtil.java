// Stand-in for the host map app's network check: asks the ConnectivityManager.
package com.autonavi.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    /** 0 when there is no connected network, else 1. */
    public static int getCheckNetWork(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }

    public static boolean isNetworkConnected(Context context) {
        return getCheckNetWork(context) == 1;
    }
}
