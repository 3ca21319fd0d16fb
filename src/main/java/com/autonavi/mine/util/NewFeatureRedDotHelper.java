/*
 * Stores one boolean flag in a private preferences file reached through the application context.
 * The getter returns false until the setter has stored a value.
 */
package com.autonavi.mine.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.common.CC;

public class NewFeatureRedDotHelper {

	private static final String NEW_FEATURE_TRIGGER_SP_FILE_NAME = "feature_triggers";
	private static final String FEATURE_MORE_ENLARGEMENT_TRIGGERED = "more_enlargement";

	public static void setOfflineEnlargementSP(boolean triggered) {
		SharedPreferences sp = CC.getApplication().getSharedPreferences(NEW_FEATURE_TRIGGER_SP_FILE_NAME, Context.MODE_PRIVATE);
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so a following get sees the new value.
		sp.edit().putBoolean(FEATURE_MORE_ENLARGEMENT_TRIGGERED, triggered).apply();
	}
	public static boolean getOfflineEnlargementSP() {
		SharedPreferences sp = CC.getApplication().getSharedPreferences(NEW_FEATURE_TRIGGER_SP_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(FEATURE_MORE_ENLARGEMENT_TRIGGERED, false);
	}

}
