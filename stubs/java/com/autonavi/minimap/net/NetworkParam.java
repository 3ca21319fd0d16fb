// Stand-in for the host map app's network parameters: the device id is made once and kept in preferences.
package com.autonavi.minimap.net;

import android.content.SharedPreferences;

import com.autonavi.common.CC;

import java.util.UUID;

public class NetworkParam {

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
