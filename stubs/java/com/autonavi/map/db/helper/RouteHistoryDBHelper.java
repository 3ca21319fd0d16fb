// Stand-in for the host map app's route history store, kept in SharedPreferences.
package com.autonavi.map.db.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class RouteHistoryDBHelper {
    private final SharedPreferences mPrefs;

    private RouteHistoryDBHelper(Context context) {
        mPrefs = context.getSharedPreferences("route_history", Context.MODE_PRIVATE);
    }

    public static RouteHistoryDBHelper getInstance(Context context) {
        return new RouteHistoryDBHelper(context);
    }

    public void deleteAll() {
        mPrefs.edit().clear().commit();
    }
}
