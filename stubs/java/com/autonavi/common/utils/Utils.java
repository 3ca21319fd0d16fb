// Stand-in for the host map app's device helpers: whether GPS is switched on.
package com.autonavi.common.utils;

import android.content.Context;
import android.location.LocationManager;

public class Utils {
    public static boolean getGpsStatus(Context context) {
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
