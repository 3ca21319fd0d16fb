/*
 * Reads two strings from the "SharedPreferences" file of the activity that CC.getTopActivity()
 * returns, not of the context that is passed in; each is empty when not stored.
 */
package com.autonavi.mine.util;

import android.content.Context;

import com.autonavi.common.CC;

public class TripEntranceUtil {
	public static final String TRIP_ENTRANCE_TIPS = "TETip";
	public static final String TRIP_ENTRANCE_TITLE = "TETitle";
	
	public static String getTips(Context context){
		return CC.getTopActivity().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).getString(TRIP_ENTRANCE_TIPS, "");
	}
	
	public static String getTitle(Context context){
		return CC.getTopActivity().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).getString(TRIP_ENTRANCE_TITLE, "");
	}
}
