// Stand-in for the host map app's search helpers: opens the host's chauffeur page by its action.
package com.autonavi.map.search;

import android.content.Intent;

import com.autonavi.map.fragmentcontainer.NodeFragment;

public class SearchUtil {

    public static void showEasyDriving(NodeFragment fragment) {
        Intent intent = new Intent("plugin.search.EasyDriving");
        intent.setPackage(fragment.getContext().getPackageName());
        fragment.startFragment(intent);
    }
}
