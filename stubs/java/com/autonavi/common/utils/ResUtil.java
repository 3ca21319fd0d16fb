// Stand-in for the host map app's resource helper: a string of the plug-in's resources.
package com.autonavi.common.utils;

import android.content.Context;

import com.autonavi.plugin.core.ctx.Plugin;

public class ResUtil {
    public static String getString(Object owner, int id) {
        return (owner instanceof Context ? (Context) owner : Plugin.getPlugin(owner).getContext()).getString(id);
    }
}
