package com.autonavi.mine.util;

import android.content.Context;

import com.autonavi.common.CC;

public class TripEntranceUtil {
	public static final String TRIP_ENTRANCE_TIPS = "TETip";
	public static final String TRIP_ENTRANCE_TITLE = "TETitle";
	
	public static String getTips(Context context){
		// Reads through the top activity rather than the context argument. Returns an empty string
		// when nothing is stored.
		String data = CC.getTopActivity().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).getString(TRIP_ENTRANCE_TIPS, "");
		return data;
	}
	
	public static String getTitle(Context context){
		String data = CC.getTopActivity().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).getString(TRIP_ENTRANCE_TITLE, "");
		return data;
	}
}
