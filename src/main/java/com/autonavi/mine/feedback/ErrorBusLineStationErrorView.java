/*
 * Builds the bus station-error report form on ErrorReportOneKey, with six radio options, a station
 * checklist, a new-name input and a tip area with a sample image. setArgs reads the Bus and fills
 * the checklist with its stations. It also registers a listener that, on each checkbox change,
 * stores the first checked station as the "points" POI and rebuilds a comma-joined string of
 * station POI ids. onCheckChanged sets which sub-views are visible, and those visibilities decide
 * what getDescription reports and what isCommitable requires. refreshArgs maps the option to a
 * detail_type. checkDoubleText shows tips only after setExtraInformationView has supplied the
 * views.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.model.POIFactory;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.view.CheckBoxViewController;
import com.autonavi.minimap.route.bus.model.Bus;
import com.autonavi.plugin.core.ctx.Plugin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站点错误 */
public class ErrorBusLineStationErrorView extends ErrorReportOneKey {

	private TextView sampleImageView;
	private TextView tipText;
	/**
	 * Dedup payload from getRemoveRepeatJson. It is replaced with a fresh object on every checkbox
	 * change, so earlier keys are discarded.
	 */
	private JSONObject jo = new JSONObject();
	/**
	 * Each selected station's POI id followed by a comma, e.g. ids A and B give "A,B,".
	 * getRemoveRepeatJson drops the trailing comma.
	 */
	private String str_stationsPoiId = "";
	private Bus mBus;
	private View checkView;
	private View llName;
	private EditText etName;
	private View vMargin,viewFill;
	/**
	 * Last option index given to onCheckChanged, which checkDoubleText reads to choose the tip.
	 */
	private int checkedIndex ;
	private CheckBoxViewController checkControllerl;
	private View mHelpfulTipLayout;

	/**
	 * Until this is called, checkDoubleText returns at once because the tip layout and tipText are
	 * null.
	 */
	public void setExtraInformationView(View tipLayout, TextView tipText,
			TextView sampleImageView) {
		this.mHelpfulTipLayout = tipLayout;
		this.tipText = tipText;
		this.sampleImageView = sampleImageView;
	}
	
	public ErrorBusLineStationErrorView(Context context) {
		// Six CheckItemBeans, one per radio option. Option 0 carries a hint and needs filled
		// content, option 3 sets the select-POI flag, option 5 needs filled content, and the rest
		// set no flags.
		super(
				context,
				R.layout.error_report_lines_station_error,
				context.getResources().getStringArray(
						R.array.error_type_bus_line_radio_stationerror),
				new CheckItemBean[] {
						new CheckItemBean(
								null,
								Plugin.getPlugin(
										ErrorBusLineStationErrorView.class)
										.getContext()
										.getString(R.string.dismis_station),
								false, true, false),
						new CheckItemBean(null, null, false, false, false),
						new CheckItemBean(null, null, false, false,false),
						new CheckItemBean(null, null, true, false, false),
						new CheckItemBean(null, null, false, false,false),
						new CheckItemBean(null, null, false, true,false)
						
						});
		((TextView)findViewById(R.id.tv_error_detail_title)).setText(R.string.oper_right_name);
		// etName is read as the new name only while llName is visible. Every optional part starts
		// hidden, and viewFill uses INVISIBLE so it keeps its space.
		etName = (EditText) findViewById(R.id.et_error_detail__content);
		llName = findViewById(R.id.layout_new_name);
		vMargin = findViewById(R.id.view_margin);
		viewFill = findViewById(R.id.view_fill);
		viewFill.setVisibility(View.INVISIBLE);
		checkView = findViewById(R.id.layout_select_contioner);
		checkView.setVisibility(View.GONE);
		llName.setVisibility(View.GONE);
		vMargin.setVisibility(View.GONE);
	}
	
	@Override
	public void setArgs(NodeFragmentBundle args) {
		// The hint is written into args before super.setArgs receives them.
		args.putString("hint", getResources().getString(R.string.describe_problem));
		super.setArgs(args);
		// The Bus uses the key defined by ErrorBusLineLineAdjustView. When it is absent, the
		// checklist gets a null list and the click listener skips all stations.
		this.mBus = (Bus) args.get(ErrorBusLineLineAdjustView.BUS_BEAN);
		 if(mBus != null){
			ArrayList<String> mstations = new ArrayList<String>();
			// stations must be non-null whenever a Bus is present.
			for (int i = 0; i < mBus.stations.length; i++) {
				mstations.add(mBus.stations[i]);
			}
			checkControllerl = new CheckBoxViewController(this,
					R.id.layout_select, mstations, Plugin.getPlugin(this)
							.getContext().getString(R.string.error_station));
		}
		else{
			checkControllerl = new CheckBoxViewController(this,
					R.id.layout_select, null, Plugin.getPlugin(this)
							.getContext().getString(R.string.error_station));
		}
		 // State is rebuilt from scratch on every click, so unchecking a station removes its id
		 // and may change the "points" POI.
		 checkControllerl.setOnCheckBoxClickListener(new CheckBoxViewController.onCheckBoxClickListener() {
			
			@Override
			public void onCheckBoxClick(boolean[] checkstate) {
				if(checkstate == null || checkstate.length <= 0)
					return;
				if (checkstate.length > 0) {
					boolean isfirst = true;
					str_stationsPoiId = "";
					jo = new JSONObject();
					for (int i = 0; i < checkstate.length; i++) {
						// Index i is used across stations, stationX and stationY together, so
						// checkbox order must match station order. For checks [false, true, true],
						// station 1 becomes "points" and the ids of stations 1 and 2 are appended.
						if (checkstate[i]&&mBus != null) {
							if (isfirst) {
								mBundle.putObject(
										"points",
										POIFactory.createPOI(
												mBus.stations[i],
												new GeoPoint(mBus.stationX[i],
														mBus.stationY[i])));
								isfirst = false;
							}
							// An id is appended only where stationpoiid1 has a non-null entry at
							// that index, so the string can list fewer stations than are checked.
							if (mBus.stationpoiid1 != null &&(mBus.stationpoiid1.length > i)&&(mBus.stationpoiid1[i]!= null))
								str_stationsPoiId += mBus.stationpoiid1[i]
										+ ",";
						}
					}

				}
			}
			
			@Override
			public boolean ifCanExpend() {
				return true;
			}
		});
		 checkControllerl.isSingleSelect = true;
	}

	@Override
	public JSONObject getRemoveRepeatJson() {
		try {
			if (mBus != null && mBus.id != null)
				jo.put("lineid", mBus.id);
			if (str_stationsPoiId != null && str_stationsPoiId.length() != 0)
				jo.put("bus_poiids",
						str_stationsPoiId.substring(0,
								str_stationsPoiId.length() - 1));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jo;
	}


	@Override
	protected void onCheckChanged(int checkIndex) {
		checkedIndex = checkIndex;
		// Single-select is the default for every option, and only option 1 turns multi-select on
		// below.
		checkControllerl.isSingleSelect = true;
		super.onCheckChanged(checkIndex);
		// Option 1 allows several stations, option 3 shows a station picker, and option 4 adds the
		// name input. Any other option hides all three parts. Each branch that shows the checklist
		// calls reSet on it.
		if (checkIndex==1){
			checkView.setVisibility(View.VISIBLE);
			checkControllerl.setTitleText(Plugin.getPlugin(this).getContext().getString(R.string.excess_station_title));
			checkControllerl.isSingleSelect = false;
			viewFill.setVisibility(View.INVISIBLE);
			llName.setVisibility(View.GONE);
			vMargin.setVisibility(View.GONE);
			checkControllerl.reSet();
		}
		else if (checkIndex == 3) {
			checkView.setVisibility(View.VISIBLE);
			checkControllerl.setTitleText(Plugin.getPlugin(this).getContext().getString(R.string.error_station));
			vMargin.setVisibility(View.VISIBLE);	
			viewFill.setVisibility(View.INVISIBLE);
			llName.setVisibility(View.GONE);
			checkControllerl.reSet();
		} 
		else if (checkIndex == 4) {
			llName.setVisibility(View.VISIBLE);
			checkView.setVisibility(View.VISIBLE);
			checkControllerl.setTitleText(Plugin.getPlugin(this).getContext().getString(R.string.error_station));
			// viewFill is looked up again here before it is made visible. isCommitable reads this
			// visibility to require a name.
			viewFill = findViewById(R.id.view_fill);
			viewFill.setVisibility(View.VISIBLE);
			vMargin.setVisibility(View.GONE);	
			checkControllerl.reSet();
		}
		else {
			checkView.setVisibility(View.GONE);
			llName.setVisibility(View.GONE);
			vMargin.setVisibility(View.GONE);	
			viewFill.setVisibility(View.INVISIBLE);
		}
		// Updates the tip for the checkedIndex just stored.
		checkDoubleText();
		
	}
	public void checkDoubleText() {
		
			// sampleImageView is not null-checked, so it must be supplied together with the other
			// tip views.
			if(mHelpfulTipLayout == null || tipText == null)
		return;
			// Each option shows the tip layout, text and sample view and sets a click action that
			// calls mlistener.onFeedBack with a code: 0 gives 3, 1 gives 4, 2 gives 5, 3 gives 2,
			// and 4 and 5 give 1. Any other index leaves the tip area unchanged.
			switch (checkedIndex) {
			case 0:
				mHelpfulTipLayout.setVisibility(View.VISIBLE);
				tipText.setText(getContext().getString(R.string.feed_error_bus_line_0));
				sampleImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mlistener != null){
							mlistener.onFeedBack(3);
						}
					}
				});
				tipText.setVisibility(View.VISIBLE);
				sampleImageView.setVisibility(View.VISIBLE);
				break;
			case 1:
				mHelpfulTipLayout.setVisibility(View.VISIBLE);
				tipText.setText(getContext().getString(R.string.feed_error_bus_line_1));
				sampleImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mlistener != null){
							mlistener.onFeedBack(4);
						}	
					}
				});
				tipText.setVisibility(View.VISIBLE);
				sampleImageView.setVisibility(View.VISIBLE);
				break;
			case 2:
				mHelpfulTipLayout.setVisibility(View.VISIBLE);
				tipText.setText(getContext().getString(R.string.feed_error_bus_line_2));
				sampleImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mlistener != null){
							mlistener.onFeedBack(5);
						}	
					}
				});
				tipText.setVisibility(View.VISIBLE);
				sampleImageView.setVisibility(View.VISIBLE);
				break;
			case 3:
				mHelpfulTipLayout.setVisibility(View.VISIBLE);
				tipText.setText(getContext().getString(R.string.feed_error_bus_line_3));
				sampleImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mlistener != null){
							mlistener.onFeedBack(2);
						}	
					}
				});
				tipText.setVisibility(View.VISIBLE);
				sampleImageView.setVisibility(View.VISIBLE);
				break;
			case 4:
				mHelpfulTipLayout.setVisibility(View.VISIBLE);
				tipText.setText(getContext().getString(R.string.feed_error_bus_line_4));
				sampleImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mlistener != null){
							mlistener.onFeedBack(1);
						}	
					}
				});
				tipText.setVisibility(View.VISIBLE);
				sampleImageView.setVisibility(View.VISIBLE);
				break;
			case 5:
				mHelpfulTipLayout.setVisibility(View.VISIBLE);
				tipText.setText(getContext().getString(R.string.double_photo_take_tip));
				sampleImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mlistener != null){
							mlistener.onFeedBack(1);
						}	
					}
				});
				tipText.setVisibility(View.VISIBLE);
				sampleImageView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
	}
	@Override
	public JSONObject getDescription() {
		String mdes = super.getCheckString();
		String udes = etContent.getText().toString();
		JSONObject js = new JSONObject();
		JSONArray jsa = new JSONArray();
		JSONObject jsDes = new JSONObject();
		try {
			jsDes.put("des", mdes);
			jsa.put(jsDes);
			// Every selected station becomes its own des entry after the option description.
			if (checkView.getVisibility() == View.VISIBLE) {
				ArrayList<String> mStrings = checkControllerl.getSelectString();
				for (String select : mStrings) {
					JSONObject tjs = new JSONObject();
					tjs.put("des", select);
					jsa.put(tjs);
				}
			}
			// editDes is added only when the name row is shown and the name is non-empty.
			if (llName.getVisibility() == View.VISIBLE) {
				String editDesString=etName.getText().toString();
				if(!TextUtils.isEmpty(editDesString)){
					JSONObject editDes = new JSONObject();
					editDes.put("name", etName.getText().toString());
					js.put("editDes", editDes);
				}
			}
			js.put("reDes", jsa);
			js.put("uDes", udes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return js;
	}

	@Override
	public void refreshArgs() {
		// Here super.refreshArgs runs before errorcode "2" and detail_type are written. Option 3
		// maps to 3004, options 0–2, 4 and 5 map to 3003, and any other index leaves detail_type
		// as it was.
		super.refreshArgs();
		mBundle.putString("errorcode", "2");
		switch (super.getCheckIndex()) {
		case 0:
			mBundle.putString("detail_type", "3003");
			break;
		case 1:
			mBundle.putString("detail_type", "3003");
			break;
		case 2:
			mBundle.putString("detail_type", "3003");
			break;
		case 3:
			mBundle.putString("detail_type", "3004");
			break;
		case 4:
			mBundle.putString("detail_type", "3003");
			break;
		case 5:
			mBundle.putString("detail_type", "3003");
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean isCommitable() {
		// A shown checklist needs at least one selection, and a visible viewFill (option 4 only)
		// needs a non-empty name.
		return super.isCommitable() &&
				(( checkView.getVisibility() != View.VISIBLE)||(checkControllerl.getSelectString().size()>0)) &&
				((viewFill.getVisibility() != View.VISIBLE)||(etName.length()>0))
				;
	}
}
