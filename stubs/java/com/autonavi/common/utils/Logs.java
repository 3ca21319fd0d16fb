// Stand-in for the host map app's log helper: writes to the Android log.
package com.autonavi.common.utils;

import android.util.Log;

public class Logs {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Writes a long text in pieces the Android log can take. */
    public static void logBigStr(String tag, String msg) {
        for (int i = 0; i < msg.length(); i += 4000) {
            Log.d(tag, msg.substring(i, Math.min(msg.length(), i + 4000)));
        }
    }
}
