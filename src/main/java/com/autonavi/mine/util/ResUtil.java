/*
 * Reaches resources through the plugin context that belongs to this class. It also finds a
 * drawable id in the main R.drawable by field name, using reflection.
 */
package com.autonavi.mine.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.autonavi.minimap.R;
import com.autonavi.plugin.core.ctx.Plugin;

import java.lang.reflect.Field;

public class ResUtil {
    public static Context getContext(){
        return Plugin.getPlugin(ResUtil.class).<Context>getContext();
    }
    public static String getString(int id){
        return Plugin.getPlugin(ResUtil.class).<Context>getContext().getString(id);
    }
    public static Drawable getDrawable(int id){
        return Plugin.getPlugin(ResUtil.class).<Context>getContext().getResources().getDrawable(id);
    }

    /**
     * Returns 0 when no field has that name or it cannot be read; errors are printed, not thrown.
     * Example: a name with no matching field gives 0.
     */
    public static int getMainDrawableResId(String resIdStr) {
        Field field = null;
        int resId = 0;
        try {
            field = R.drawable.class.getField(resIdStr);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        }

        if (field != null) {
            try {
                // The null target works because R fields are static.
                resId = field.getInt(null);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return resId;
    }

}
