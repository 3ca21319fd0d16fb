/*
 * Builds a feedback form through ErrorReportOneKey from the poi_range string array and four
 * CheckItemBean rows, then turns the selected option and the typed text into a JSON description.
 * setArgs can prefill the text box from the bundle. refreshArgs and getDescription both read the
 * parent's check string at call time, so each reflects whatever option is selected when it runs.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.common.utils.ResUtil;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorDetailPoiRange extends ErrorReportOneKey {
	/**
	 * Bundle key for text that prefills the user's description; ErrorDetailWithLocate reads the
	 * same key.
	 */
	public static final String PRE_DEFINE_DES = "pre_user_des";
	
	public ErrorDetailPoiRange(Context context) {
		// The first three rows share the describe_problem text; only the fourth uses a different
		// hint and passes true as its fourth argument.
		super(context, context.getResources().getStringArray(
				R.array.poi_range), new CheckItemBean[] {
				new CheckItemBean(null, ResUtil.getString(ErrorDetailPoiRange.class,
						R.string.describe_problem), false, false, false),
				new CheckItemBean(null, ResUtil.getString(ErrorDetailPoiRange.class,
						R.string.describe_problem), false, false, false),
				new CheckItemBean(null, ResUtil.getString(ErrorDetailPoiRange.class,
						R.string.describe_problem), false, false, false),
				new CheckItemBean(null,
						ResUtil.getString(ErrorDetailPoiRange.class,
								R.string.poi_range_error_description_hint),
						false, true, false), });

	}
	
	@Override
	public void setArgs(NodeFragmentBundle bundle) {
		super.setArgs(bundle);
		// Reassigns mBundle so the read below uses this bundle, whatever the parent's setArgs did
		// with it.
		mBundle = bundle;
		String preDes = mBundle.getString(PRE_DEFINE_DES);
		if (!TextUtils.isEmpty(preDes)) {
			etContent.setText(preDes);
		}
	}
	
	@Override
	public void refreshArgs() {
		super.refreshArgs();
		// Stores the currently selected option text under "des" in the shared bundle.
		mBundle.putString("des", super.getCheckString());
	}
	
	@Override
	public JSONObject getDescription() {
		String udes = etContent.getText().toString();
		JSONObject result = new JSONObject();
		
		// 将选中项的值加入描述
		String checkString = super.getCheckString();

		// Produces {"reDes":[{"des":checkString}],"uDes":text}; if a put fails, the partly filled
		// object is still returned.
		try {
			JSONArray reDes = new JSONArray();
			JSONObject errorOption = new JSONObject();
			errorOption.put("des", checkString);
			reDes.put(errorOption);
			result.put("reDes", reDes);
			result.put("uDes", udes);
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}

		return result;
	}
}
