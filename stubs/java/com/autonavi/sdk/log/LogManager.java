// Stand-in for the host map app's action log: each logged action goes to the Android log (tag "LogManager").
package com.autonavi.sdk.log;

import android.util.Log;

import org.json.JSONObject;

public class LogManager {
    public static void actionLog(int pageId, int buttonId) {
        Log.d("LogManager", pageId + " " + buttonId);
    }

    public static void actionLogV2(String pageId, String buttonId) {
        Log.d("LogManager", pageId + " " + buttonId);
    }

    public static void actionLogV2(String pageId, String buttonId, JSONObject params) {
        Log.d("LogManager", pageId + " " + buttonId + " " + params);
    }
}
