// Stand-in for the host map app's plug-in context: every plug-in class gets the application context.
package com.autonavi.plugin.core.ctx;

import android.content.Context;

import com.autonavi.common.CC;

public class Plugin {
    private static final Plugin PLUGIN = new Plugin();

    public static Plugin getPlugin(Object owner) {
        return PLUGIN;
    }

    public Context getContext() {
        return CC.getApplication();
    }
}
