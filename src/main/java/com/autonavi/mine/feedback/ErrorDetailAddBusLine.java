/*
 * Collects a bus line report from two fields: a name, prefilled from the bundle's "name", and a
 * free description. refreshArgs writes the trimmed name back into the shared bundle.
 * getDescription wraps the trimmed description as "uDes". Both commit checks require a non-blank
 * name.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;

import org.json.JSONObject;

public class ErrorDetailAddBusLine extends ErrorDetailView {
	private final EditText mBusLineName;
	private final EditText mOther;

	public ErrorDetailAddBusLine(final Context context) {
		super(context);
		inflate(context, R.layout.error_detail_add_bus_line, this);
		mBusLineName = (EditText) findViewById(R.id.bus_line_name);
		mOther = (EditText) findViewById(R.id.description);
		mOther.setHint(R.string.error_detail_add_station_hint);
	}

	@Override
	public void setArgs(final NodeFragmentBundle mBundle) {
		this.mBundle = mBundle;
		// An empty or missing name leaves the field's current text as it is.
		final String mOrigName = this.mBundle.getString("name");
		if (!TextUtils.isEmpty(mOrigName)) {
			this.mBusLineName.setText(mOrigName);
		}
	}

	@Override
	public void refreshArgs() {
		// Needs setArgs to have run first so that mBundle is the caller's bundle.
		this.mBundle.putString("name", this.mBusLineName.getText().toString().trim());
	}

	@Override
	public JSONObject getDescription() {
		final String udes = this.mOther.getText().toString().trim();
		final JSONObject result = new JSONObject();
		try {
			result.put("uDes", udes);
		}catch(final Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
		return result;
	}

	@Override
	public boolean isCommitable() {
		// Whitespace alone counts as empty, so "  " trims to "" and blocks the commit;
		// isMustCommitable applies exactly the same test.
		return mBusLineName != null && mBusLineName.getText() != null
				&& !TextUtils.isEmpty(mBusLineName.getText().toString().trim());
	}

	@Override
	public boolean isMustCommitable() {
		return mBusLineName != null && mBusLineName.getText() != null
				&& !TextUtils.isEmpty(mBusLineName.getText().toString().trim());
	}
}
