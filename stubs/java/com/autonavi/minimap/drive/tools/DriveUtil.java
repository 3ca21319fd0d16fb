// Stand-in for the host map app's drive settings: car plate and route restrictions kept in preferences "drive_setting".
package com.autonavi.minimap.drive.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.common.CC;

public class DriveUtil {
    private static SharedPreferences prefs() {
        return CC.getApplication().getSharedPreferences("drive_setting", Context.MODE_PRIVATE);
    }

    public static String getCarPlateNumber() {
        return prefs().getString("car_plate", "");
    }

    public static boolean isAvoidLimitedPath() {
        return prefs().getBoolean("avoid_limited_path", false);
    }

    public static boolean isTruckAvoidLimitedPath() {
        return prefs().getBoolean("truck_avoid_limited_path", false);
    }

    public static int getTruckHeight() {
        return prefs().getInt("truck_height", 0);
    }

    public static int getTruckLoad() {
        return prefs().getInt("truck_load", 0);
    }
}
