/*
 * Defines the voice-navigation error form as five check items over a string array of choices, and
 * adds location details to the base report. getDescription adds a "reDes" array: its first entry
 * carries the checked text, and its second carries the last location request id, "retype" and fix
 * time. refreshArgs tags check indices 1 through 5 with detail type "6003".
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

public class ErrorDetailAudioNavigation extends ErrorReportOneKey {

	public ErrorDetailAudioNavigation(final Context context) {
		// The first four items share the ask-for-location title, with the second and third adding
		// hints for timing and turns. The fifth has no title or hint and differs from the others
		// only in its fourth argument.
		super(context, context.getResources().getStringArray(R.array.error_audio_navi),
				new CheckItemBean[] {
						new CheckItemBean(context.getString(R.string.error_audio_navi_ask_for_location), null,
								false, false, false),
						new CheckItemBean(context.getString(R.string.error_audio_navi_ask_for_location),
								context.getString(R.string.error_audio_navi_wrong_time_hint), false, false, false),
						new CheckItemBean(context.getString(R.string.error_audio_navi_ask_for_location),
								context.getString(R.string.error_audio_navi_wrong_turn_hint), false, false, false),
						new CheckItemBean(context.getString(R.string.error_audio_navi_ask_for_location), null, false,
								false, false),
						new CheckItemBean(
								null
								, (String) null, false, true, false) });
	}

	@Override
	public JSONObject getDescription() {
		final JSONObject js = super.getDescription();

		try {
			final JSONArray jar = new JSONArray();
			final JSONObject jso = new JSONObject();
			jso.put("des", getCheckString());
			jar.put(jso);
			// 增加用户当前位置和导航位置信息
			final JSONObject tjs = new JSONObject();
			// Built as "request=<id>&retype=<type>&timestamp=<ms>". Missing parts are left out, so
			// the string may start with "&" or be empty.
			final StringBuilder strBulider = new StringBuilder();
			// 获取用户最后一个位置的请求编号，如果不为空，就将其拼接到上报信息中
			String request = LocationInstrument.getInstance().getProxy().getRequest(null);
			if (request != null) {
				strBulider.append("request=").append(request);
			}
			final Location location = LocationInstrument.getInstance().getLatestLocation();
			if (location != null) {
				final Bundle extra = location.getExtras();
				LocationInstrument.getInstance().getLatestLocation().getTime();
				if (extra != null && extra.containsKey("retype")) {
					strBulider.append("&retype=").append(extra.getString("retype"));
				}
				strBulider.append("&timestamp=").append(location.getTime());
			}

			tjs.put("des", strBulider.toString());
			jar.put(tjs);
			// If an exception occurs before this line, js is returned without the new array.
			js.put("reDes", jar);
		} catch(final Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}

		return js;
	}

	@Override
	public void refreshArgs() {
		super.refreshArgs();
		// Index 0 and any value outside 1 to 5 leave "detail_type" as the bundle already held it.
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
