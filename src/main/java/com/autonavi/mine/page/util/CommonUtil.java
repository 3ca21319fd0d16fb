/*
 * Package queries through PackageManager: this app's version name, whether a package is installed,
 * and starting a package's launch activity. A lookup that fails gives null or false instead of an
 * exception.
 */
package com.autonavi.mine.page.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 应用包信息工具
 */
public class CommonUtil {

    /**
     * 当前应用的版本名，取不到时为null
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动已安装应用的入口页面
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launcher entry yields a null intent and is skipped without any
        // message.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
