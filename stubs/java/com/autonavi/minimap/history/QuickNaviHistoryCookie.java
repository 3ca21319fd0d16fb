// Stand-in for the host map app's quick-navigation history, kept in SharedPreferences.
package com.autonavi.minimap.history;

import android.content.Context;
import android.content.SharedPreferences;

public class QuickNaviHistoryCookie {
    private final SharedPreferences mPrefs;

    public QuickNaviHistoryCookie(Context context) {
        mPrefs = context.getSharedPreferences("quick_navi_history", Context.MODE_PRIVATE);
    }

    public void delQuickNaviAllItem() {
        mPrefs.edit().clear().commit();
    }
}
