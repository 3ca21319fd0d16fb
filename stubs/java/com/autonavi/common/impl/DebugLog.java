// Stand-in for the host map app's debug log: writes errors to the Android log.
package com.autonavi.common.impl;

import android.util.Log;

public class DebugLog {
    public static void error(Throwable e) {
        Log.e("DebugLog", String.valueOf(e), e);
    }
}
