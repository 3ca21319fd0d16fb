/*
 * Feedback panel for location problems: it requires a selected POI, carries the bundle's
 * scaleaccuracy value through to refreshArgs, and builds a description from the latest location
 * fix plus the user's text. getDescription reads LocationInstrument when called, so the reported
 * data is the fix current at the moment the report is built.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.widget.EditText;

import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.sdk.location.LocationInstrument;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位相关的错误详情
 */

public class ErrorDetailWhenLocation extends ErrorDetailWithSelecPoiView {
	public static final String KEY_SUB_ADD_TYPE = "addType";
	/**
	 * Marks that scaleaccuracy was absent from the bundle.
	 */
	private static final int UNSET_VALUE = -1;
	private int mZoomLevel = UNSET_VALUE;
	private final EditText mDescriptionEditText;

	public ErrorDetailWhenLocation(Context context) {
		super(context);
		inflate(context, R.layout.error_detail_with_locate, this);
		mDescriptionEditText = (EditText) findViewById(R.id.description);
	}

	@Override
	public void setArgs(NodeFragmentBundle bundle) {
		super.setArgs(bundle);
		setMustSelectPoi(true);
		// Read after super.setArgs so mBundle is already assigned.
		mZoomLevel = mBundle.getInt("scaleaccuracy", UNSET_VALUE);
	}

	@Override
	public JSONObject getDescription() {
		JSONObject js = new JSONObject();
		try {
			JSONArray jar = new JSONArray();

			JSONObject jso = new JSONObject();
			// The first reDes entry is an empty object; the location details go in the second.
			jar.put(jso);

			JSONObject tjs = new JSONObject();
			StringBuilder strBulider = new StringBuilder();
			Location location = LocationInstrument.getInstance()
					.getLatestLocation();
			if (location != null) {
				// retype is added only when the extras carry it, while the timestamp is added for
				// any fix.
				Bundle extra = location.getExtras();
				LocationInstrument.getInstance().getLatestLocation().getTime();
				if (extra != null && extra.containsKey("retype")) {
					// Example des: "&retype=<retype>&timestamp=<fix time in ms>"; with no location
					// fix it is "".
					strBulider.append("&retype=").append(
							extra.getString("retype"));
				}
				strBulider.append("&timestamp=").append(location.getTime());
			}
			tjs.put("des", strBulider.toString());
			jar.put(tjs);

			js.put("reDes", jar);
			// Result shape: {"reDes":[{}, {"des":...}],"uDes":text}.
			js.put("uDes", mDescriptionEditText.getText().toString());
		} catch (JSONException e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
		return js;
	}

	@Override
	public void refreshArgs() {
		super.refreshArgs();
		// Writes the value back only if it was read from the bundle, so an absent key stays
		// absent.
		if (mZoomLevel != UNSET_VALUE) {
			mBundle.putInt("scaleaccuracy", mZoomLevel);
		}
	}
}
