// Stand-in for the host map app's share controller: whether the WeChat app is installed, and opening it.
package com.autonavi.common.impl;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.autonavi.common.CC;

public class ShareController {
    private static final String WX_PACKAGE = "com.tencent.mm";

    public boolean isWXAppInstalled() {
        try {
            CC.getApplication().getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openWxApp() {
        Intent intent = CC.getApplication().getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
        if (intent != null) {
            CC.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
