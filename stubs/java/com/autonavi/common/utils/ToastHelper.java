// Stand-in for the host map app's toast helper.
package com.autonavi.common.utils;

import android.widget.Toast;

import com.autonavi.common.CC;

public class ToastHelper {
    public static void showToast(String text) {
        Toast.makeText(CC.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(CC.getApplication(), text, Toast.LENGTH_LONG).show();
    }
}
