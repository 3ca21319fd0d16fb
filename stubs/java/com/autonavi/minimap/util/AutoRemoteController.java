// Stand-in for the host map app's car-connection controller: a Bluetooth reconnect is counted in preferences "auto_remote".
package com.autonavi.minimap.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AutoRemoteController {
    private final SharedPreferences mPrefs;

    private AutoRemoteController(Context context) {
        mPrefs = context.getSharedPreferences("auto_remote", Context.MODE_PRIVATE);
    }

    public static AutoRemoteController getInstance(Context context) {
        return new AutoRemoteController(context);
    }

    public void reconnectBt() {
        mPrefs.edit().putInt("bt_reconnects", mPrefs.getInt("bt_reconnects", 0) + 1).commit();
    }
}
