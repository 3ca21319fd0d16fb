/*
 * Builds the after-navigation version of the voice-navigation report. Its five check items use
 * end-of-trip hints for timing and turns, and the first four pass true, false, true where the
 * in-navigation form passes false three times. getDescription returns the base description plus a
 * "reDes" array holding the checked text and then a location string. refreshArgs marks check
 * indices 1 through 5 with detail type "6003".
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.mine.R;
import com.autonavi.sdk.location.LocationInstrument;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorDetailAudioNavigationAfter extends ErrorReportOneKey {

	public ErrorDetailAudioNavigationAfter(Context context) {
		super(context, 
			  context.getResources().getStringArray(R.array.error_audio_navi),
			  new CheckItemBean[] {
				new CheckItemBean(context.getString(R.string.error_audio_navi_ask_for_location), 
							   (String)null, true, false, true),
				new CheckItemBean(context.getString(R.string.error_audio_navi_ask_for_location), 
							   context.getString(R.string.error_audio_navi_finish_wrong_time_hint), true, false, true),
				new CheckItemBean(context.getString(R.string.error_audio_navi_ask_for_location), 
							   context.getString(R.string.error_audio_navi_finish_wrong_turn_hint), true, false, true),
				new CheckItemBean(context.getString(R.string.error_audio_navi_ask_for_location), 
							   (String)null, true, false, true),
				new CheckItemBean(
								(String)null, (String)null	, false, true, false),
			});
	}

	@Override
	public JSONObject getDescription() {
		final JSONObject js = super.getDescription();
		
		// The first "reDes" entry is the checked text, and the second is the location string built
		// below.
		try {
			final JSONArray jar = new JSONArray();
			final JSONObject jso = new JSONObject();
			jso.put("des", getCheckString());
			jar.put(jso);
			// 增加用户当前位置和导航位置信息
			JSONObject tjs = new JSONObject();
			// With a request id and a fix but no "retype", the string is
			// "request=<id>&timestamp=<ms>". With no id it begins with "&", and with neither it is
			// empty.
			StringBuilder strBulider = new StringBuilder();
			// 获取用户最后一个位置的请求编号，如果不为空，就将其拼接到上报信息中
			String request = LocationInstrument.getInstance().getProxy().getRequest(null);
			if (request != null) {
				strBulider.append("request=").append(request);
			} 
			// The timestamp comes from the fix read here, so it is appended whenever a fix exists,
			// even without "retype".
			Location location = LocationInstrument.getInstance().getLatestLocation();
			if (location != null) {
				Bundle extra = location.getExtras();
				LocationInstrument.getInstance().getLatestLocation().getTime();
				if (extra != null && extra.containsKey("retype")) {
					strBulider.append("&retype=").append(extra.getString("retype"));
				} 
				strBulider.append("&timestamp=").append(location.getTime());
			} 
			
			tjs.put("des", strBulider.toString());
			jar.put(tjs);
			
			// This replaces any "reDes" from the base. An exception before this point still
			// returns js, but without the array.
			js.put("reDes", jar);
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
		
		return js;
	}

	@Override
	public void refreshArgs() {
		super.refreshArgs();
		// Only indices 1 to 5 set the detail type; index 0, for example, keeps whatever value the
		// bundle held.
		switch(getCheckIndex()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			mBundle.putString("detail_type", "6003");
			break;
		default:
			break;
		}
	}
	
}
