// Stand-in for the host map app's network parameters: the device id is made once and kept in preferences.
package com.autonavi.minimap.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.common.CC;
import com.autonavi.common.utils.NetworkUtil;
import com.autonavi.sdk.http.app.ConfigerHelper;

import java.util.UUID;

public class NetworkParam {

    /** The operational server root, without a trailing slash. */
    public static String getOperationalServerUrl() {
        return ConfigerHelper.getInstance().getKeyValue("operational_url").replaceAll("/$", "");
    }

    public static String getAosSnsUrl() {
        return ConfigerHelper.getInstance().getKeyValue("aos_sns_url");
    }

    /** 1 with a connected network, else 0. */
    public static int getNetWorkType(Context context) {
        return NetworkUtil.getCheckNetWork(context);
    }

    public static String getTaobaoID() {
        SharedPreferences prefs = CC.getApplication().getSharedPreferences("network_param", 0);
        String tid = prefs.getString("tid", null);
        if (tid == null) {
            tid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("tid", tid).commit();
        }
        return tid;
    }
}
