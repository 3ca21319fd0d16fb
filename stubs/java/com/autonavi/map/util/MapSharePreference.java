// Stand-in for the host map app's preferences helper: one SharedPreferences file per SharePreferenceName, named after it.
package com.autonavi.map.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.common.CC;

public class MapSharePreference {
    public enum SharePreferenceName {
        SharedPreferences, TRAVEL
    }

    public enum SharePreferenceKeyEnum {
        diggerEntranceTitle, diggerEntranceUrl, eyeEntranceTitle, eyeEntranceUrl, FeedbakFirstClickRedPoint, LoginCredit,
        pushEnabled, wifiAutoUpdateEnabled, Travel_trips_md
    }

    private final SharedPreferences mPrefs;
    private final SharedPreferences.Editor mEditor;

    public MapSharePreference(SharePreferenceName name) {
        mPrefs = CC.getApplication().getSharedPreferences(name.name(), Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    public String getStringValue(SharePreferenceKeyEnum key, String defaultValue) {
        return mPrefs.getString(key.name(), defaultValue);
    }

    public boolean getBooleanValue(SharePreferenceKeyEnum key, boolean defaultValue) {
        return mPrefs.getBoolean(key.name(), defaultValue);
    }

    public void putBooleanValue(SharePreferenceKeyEnum key, boolean value) {
        mEditor.putBoolean(key.name(), value).apply();
    }

    /** Writes the values to disk at once (put already makes them visible). */
    public void commit() {
        mEditor.commit();
    }
}
