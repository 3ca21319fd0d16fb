/*
 * Starts a host page by action name with the uri as data, with the intent restricted to this
 * application's package so only it can resolve the page.
 */
package com.autonavi.mine.page.util;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.common.CC;

/**
 * Opens the host's easy-driving (chauffeur) page, the one the toolbox tile opens, for the uri.
 */
public class EasyDriving {

    public static void showEasyDriving(Uri uri) {
        Intent intent = new Intent("plugin.search.EasyDriving", uri);
        intent.setPackage(CC.getApplication().getPackageName());
        CC.startFragment(intent);
    }
}
