/*
 * Reports a missing route from a route name prefilled from the bundle, a description, and a point
 * selected through the base view. setArgs applies the bundle and passes any "points" POI to
 * setAddress. refreshArgs adds the trimmed name to what the base saves. A commit requires the base
 * check plus a selected location.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.autonavi.common.model.POI;
import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;

import org.json.JSONObject;

public class ErrorDetailAddRoute extends ErrorDetailWithSelecPoiView {
	public static final String FILLED = "filled";
	
	private final EditText mRouteName;
	private final EditText mOther;
	
	public ErrorDetailAddRoute(final Context context) {
		super(context);
		inflate(context, R.layout.error_detail_add_route, this);
		mRouteName = (EditText) findViewById(R.id.route_name);
		mOther = (EditText) findViewById(R.id.description);
		setMustSelectPoi(true);
	}
	@Override
	public void setArgs(final NodeFragmentBundle mBundle) {
		super.setArgs(mBundle);
		// Set again after super.setArgs so the flag is true whatever that call changed.
		setMustSelectPoi(true);
		final String mOrigName = this.mBundle.getString("name");
		if (!TextUtils.isEmpty(mOrigName)) {
			this.mRouteName.setText(mOrigName);
		}
		final POI poi = (POI) mBundle.getObject("points");
		if ( poi != null) {
			setAddress(poi);
		}
	}

	@Override
	public void refreshArgs() {
		super.refreshArgs();
		mBundle.putString("name", this.mRouteName.getText().toString().trim());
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
		// mLocation comes from the base view, and without a selected point the report cannot be
		// sent.
		return super.isCommitable() && mLocation != null;
	}
	
}
