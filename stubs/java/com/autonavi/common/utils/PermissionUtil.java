// Stand-in for the host map app's permission helper: runs the callback when all permissions are granted, else asks for them.
package com.autonavi.common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtil {
    public abstract static class PermissionRequestCallback {
        protected abstract void run();
    }

    public static void CheckSelfPermission(Activity activity, String[] permissions, PermissionRequestCallback callback) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(permissions, 0);
                return;
            }
        }
        callback.run();
    }
}
