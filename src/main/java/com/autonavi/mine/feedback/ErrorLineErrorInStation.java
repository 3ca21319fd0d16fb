/*
 * Feedback form for a wrong line sign inside a bus station, built as a one-key report with three
 * reasons. Picking reason index 1 reveals a checkbox list of the station's lines. setArgs parses
 * the "lines" bundle string into parallel name and id lists and wires the checkbox controller,
 * whose clicks rebuild a comma-joined id string. getRemoveRepeatJson and getDescription read that
 * state only while the picker is visible. onCheckChanged caches the chosen index and refreshes the
 * optional tip through checkDoubleText, which does nothing until setExtraInfromationView has
 * supplied the tip views.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.view.CheckBoxViewController;
import com.autonavi.plugin.core.ctx.Plugin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公交站内标牌问题
 *
 */
@SuppressWarnings("unused")
public class ErrorLineErrorInStation extends ErrorReportOneKey {
	private View checkView;
	private View helpfulTipLayout;
	private TextView tipText;
	/**
	 * Replaced by a fresh object on every checkbox click; getRemoveRepeatJson fills it with
	 * "bus_lineids".
	 */
	private JSONObject jo = new JSONObject();
	/**
	 * Ids of the ticked lines, each followed by a comma, e.g. "101,103,"; empty when no ticked
	 * line has an id.
	 */
	private String str_lineId = "";
	/**
	 * Kept parallel with lineIdList: index i in both lists is the same line, and it is also
	 * checkbox index i in the controller.
	 */
	ArrayList<String> lineNameList = new ArrayList<String>();
	ArrayList<String> lineIdList = new ArrayList<String>();

	/**
	 * Cached so checkDoubleText can pick the tip text for the current reason.
	 */
	private int checkedIndex;

	public ErrorLineErrorInStation(Context context) {
		super(context,
				R.layout.error_report_with_choose_station,
				context.getResources().getStringArray(
						R.array.error_check_line_error_station),
				new CheckItemBean[] {
				new CheckItemBean(
						null,
						context.getString(R.string.error_bus_detail_page_busline_hint1),
						false, true, false),
						new CheckItemBean(
                                null,
                                null,
                                false,false,false),
				new CheckItemBean(null, null, false, true, false) });

		// The line picker stays hidden until reason index 1 is chosen in onCheckChanged.
		checkView = findViewById(R.id.layout_select_contioner);

		checkView.setVisibility(View.GONE);

	}

	/**
	 * Until this is called, both views are null and checkDoubleText returns without doing
	 * anything.
	 */
	public void setExtraInfromationView(View helpfulTipLayout, TextView tipText) {
		this.helpfulTipLayout = helpfulTipLayout;
		this.tipText = tipText;
	}

	private CheckBoxViewController mController;

	@Override
	public void setArgs(NodeFragmentBundle bundle) {
		super.setArgs(bundle);
		setMustSelectPoi(false);

		if (bundle.containsKey("lines")) {
			String lines = bundle.getString("lines");
			if (!TextUtils.isEmpty(lines)) {
				// Example: "L1,101;L2" gives names [L1, L2] and ids [101, null]. Entries with
				// three or more comma parts are dropped from both lists, so later lines move up
				// one index.
				String[] lineArray = lines.split(";");

				for (int i = 0; i < lineArray.length; i++) {
					String[] lineBean = lineArray[i].split(",");
					if (1 == lineBean.length) {
						lineNameList.add(lineBean[0]);
						// keep ids aligned with names
						lineIdList.add(null);
					} else if (2 == lineBean.length) {
						lineNameList.add(lineBean[0]);
						lineIdList.add(lineBean[1]);
					}
				}

			}
		}

		// Built after the lists are filled, so checkbox positions match list indexes.
		mController = new CheckBoxViewController(this, R.id.layout_select,
				lineNameList, getContext().getString(R.string.error_report_select_line));
		mController
				.setOnCheckBoxClickListener(new CheckBoxViewController.onCheckBoxClickListener() {

					@Override
					public void onCheckBoxClick(boolean[] checkstate) {
						// A null or empty state array leaves the previous id string in place.
						// Example: state [true, false, true] with ids [101, null, 103] gives
						// "101,103,"; a ticked line whose id is null adds nothing.
						if (null != checkstate && checkstate.length > 0) {
							jo = new JSONObject();
							str_lineId = "";
							for (int i = 0; i < checkstate.length; i++) {
								if (checkstate[i]) {
									if (null != lineIdList && lineIdList.size() > i && null != lineIdList.get(i)) {
										str_lineId = str_lineId + lineIdList.get(i) + ",";
									}
								}
							}

						}

					}

					@Override
					public boolean ifCanExpend() {
						return true;
					}

				});
	}

	@Override
	protected void onCheckChanged(int checkIndex) {
		this.checkedIndex = checkIndex;
		super.onCheckChanged(checkIndex);
		if (checkIndex == 1) {

			checkView.setVisibility(View.VISIBLE);

		} else {
			checkView.setVisibility(View.GONE);
		}
		 checkDoubleText();

	}

	@Override
	public JSONObject getRemoveRepeatJson() {
		// null while the picker is hidden or when no ticked line carries an id.
		if (checkView.getVisibility() != View.VISIBLE || null == str_lineId || str_lineId.length() == 0) {
			return null;
		}
		try {
			// Drops the trailing comma, so "101,103," becomes "101,103".
			jo.put("bus_lineids", str_lineId.substring(0, str_lineId.length()-1));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jo;
	}
	
	public void checkDoubleText(){
		if(helpfulTipLayout == null || tipText == null){
			return;
		}
		
		// Reasons 0 and 1 show line-specific tips that report example types 7 and 8, and reason 2
		// shows the photo tip with type 1. Any other index leaves the tip layout unchanged. Each
		// call replaces the earlier click listener.
		switch(checkedIndex){
		case 0:
			helpfulTipLayout.setVisibility(View.VISIBLE);
			tipText.setText(getContext().getString(R.string.feed_line_in_station_0));
			helpfulTipLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no listener registered, tapping the tip does nothing.
					if(mlistener != null){
						mlistener.onFeedBack(7);
					}
				}
			});
			break;
		case 1:
			helpfulTipLayout.setVisibility(View.VISIBLE);
			tipText.setText(getContext().getString(R.string.feed_line_in_station_1));
			helpfulTipLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mlistener != null){
						mlistener.onFeedBack(8);
					}
				}
			});
			break;
		case 2:
			helpfulTipLayout.setVisibility(View.VISIBLE);
			tipText.setText(getContext().getString(R.string.double_photo_take_tip));
			helpfulTipLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mlistener != null){
						mlistener.onFeedBack(1);
					}
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void refreshArgs() {
		mBundle.putString("errorcode", "2");
		String[] ERROR_SUB_TYPES = Plugin.getPlugin(this).getContext()
				.getResources()
				.getStringArray(R.array.error_check_line_error_station);
		// This local hides the field and reads the base class's selection instead.
		int checkedIndex = this.getCheckIndex();
		if (checkedIndex >= 0) {
			// The base refreshArgs then writes subtype again from its adapter; the adapter was
			// built from the same string array, so the value is the same.
			mBundle.putString("subtype", ERROR_SUB_TYPES[getCheckIndex()]);
		}
		
		super.refreshArgs();
	}

	@Override
	public JSONObject getDescription() {
		// reDes starts with the chosen reason's text, then adds one entry per picked line name.
		String checkString = super.getCheckString();
		JSONObject js = new JSONObject();
		JSONObject jsDes = new JSONObject();
		JSONArray jsa = new JSONArray();
		try {
			jsDes.put("des", checkString);
			jsa.put(jsDes);
			// Each picked line name follows the reason as its own "des" entry, while the picker is
			// shown.
			if (checkView.getVisibility() == View.VISIBLE && null != mController && mController.isSelect()) {
				ArrayList<String> wrongLineName = mController.getSelectString();
				if (null != wrongLineName) {
					for (int i = 0; i < wrongLineName.size(); i++) {
						JSONObject cjs = new JSONObject();
						cjs.put("des", wrongLineName.get(i));
						jsa.put(cjs);
					}
				}
			}

			js.put("reDes", jsa);
			// uDes is left out when the description is empty.
			if (!TextUtils.isEmpty(etContent.getText().toString())) {
				js.put("uDes", etContent.getText().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return js;
	}

	@Override
	public boolean isCommitable() {
		if (!(super.isCommitable())) {
			return false;
		}
		// While the picker is visible, at least one line must be ticked.
		if (checkView.getVisibility() == View.VISIBLE) {
			if (null == mController) {
				return false;
			}
			return mController.isSelect();
		}
		return true;
	}
}
