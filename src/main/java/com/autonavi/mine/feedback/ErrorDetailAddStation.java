/*
 * Reports a missing bus station from the station name, the lines it belongs to and a description,
 * plus a point selected through the base view. setArgs prefills the name and forwards any "points"
 * POI to setAddress. refreshArgs adds the trimmed name to the bundle. getDescription nests the
 * lines under "editDes".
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

public class ErrorDetailAddStation extends ErrorDetailWithSelecPoiView {
	public static final String NEED_LOCATION = "nl";
	private final EditText mStationName;
	private final EditText mBelongTo;
	private final EditText mDes;

	public ErrorDetailAddStation(final Context context) {
		super(context);
		inflate(context, R.layout.error_detail_add_station, this);
		mStationName = (EditText) findViewById(R.id.station_name);
		mBelongTo = (EditText) findViewById(R.id.station_belong_to);
		mDes = (EditText) findViewById(R.id.description);
		setMustSelectPoi(true);
	}

	@Override
	public void setArgs(final NodeFragmentBundle mBundle) {
		super.setArgs(mBundle);
		final String mOrigName = this.mBundle.getString("name");
		if (!TextUtils.isEmpty(mOrigName)) {
			this.mStationName.setText(mOrigName);
		}
		final POI poi = (POI) mBundle.getObject("points");
		if ( poi != null) {
			setAddress(poi);
		}
	}



	@Override
	public void refreshArgs() {
		super.refreshArgs();
		this.mBundle.putString("name", this.mStationName.getText().toString().trim());
	}

	@Override
	public boolean isCommitable() {
		// Name and lines must each be non-blank after trimming, and a location must be set, so a
		// name of "  " fails.
		return super.isCommitable() &&
				this.mStationName.getText().toString().trim().length() > 0 &&
				this.mBelongTo.getText().toString().trim().length() > 0 &&
				mLocation != null;
	}

	@Override
	public JSONObject getDescription() {

		// Produces {"editDes":{"ownlines":lines},"uDes":description}, with the description kept
		// untrimmed. An exception keeps only the keys added before it.
		final JSONObject result = new JSONObject();
		try {
			final JSONObject editDes = new JSONObject();
			final String belong = mBelongTo.getText().toString().trim();
			editDes.put("ownlines", belong);

			result.put("editDes", editDes);

			result.put("uDes",mDes.getText().toString());
		} catch(final Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}

		return result;
	}
}
