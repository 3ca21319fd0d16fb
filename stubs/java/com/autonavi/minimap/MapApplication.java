// Stand-in for the host map app's application class.
package com.autonavi.minimap;

import android.content.Context;

import com.autonavi.common.CC;

public class MapApplication {

    public static Context getApplication() {
        return CC.getApplication();
    }
}
