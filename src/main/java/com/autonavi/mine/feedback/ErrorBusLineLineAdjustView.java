/*
 * Builds the bus-line station-adjustment report form on top of ErrorReportOneKey. It has four
 * radio options and a single-select station checklist that only option 0 shows. setArgs reads the
 * Bus from the bundle and fills the checklist with its station names. onCheckChanged toggles the
 * checklist, and its visibility then decides whether getDescription adds the chosen station and
 * whether isCommitable demands one. refreshArgs writes errorcode "1" and a detail_type per option
 * before delegating, and getRemoveRepeatJson adds the line id.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.view.View;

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
 * 线路沿线站点调整：如果用户未在沿线站点里面扎到自己的站点，则不允许提交 */
public class ErrorBusLineLineAdjustView extends ErrorReportOneKey {

	/**
	 * Shared across calls, so "lineid" stays in it once put.
	 */
	private JSONObject jo = new JSONObject();
	private Bus mBus;
	public static final String BUS_BEAN = "bus_bean";
	private View checkView;
	private CheckBoxViewController checkControllerl;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public ErrorBusLineLineAdjustView(Context context) {
		// One CheckItemBean per radio option, in array order: option 2 carries the operation-time
		// hint, option 3 needs filled content, and the others set no flags.
		super(context, R.layout.error_report_with_choose_station, context
				.getResources().getStringArray(
						R.array.error_type_bus_line_radio_linechange),
				new CheckItemBean[] {
						new CheckItemBean(null, null, false, false, false),
						new CheckItemBean(null, null, false, false, false),
						new CheckItemBean(
								null,
								Plugin.getPlugin(ErrorBusLineLineAdjustView.class).getContext().getString(
										R.string.operation_time), false, false,
								false),
						new CheckItemBean(null,
								null, false, true, false)});
		// Hidden until option 0 is chosen.
		checkView = findViewById(R.id.layout_select_contioner);
		checkView.setVisibility(View.GONE);
	}

	@Override
	public void setArgs(NodeFragmentBundle args) {
		// The hint is written into args before super.setArgs receives them.
		args.putString("hint", getResources().getString(R.string.describe_problem));
		super.setArgs(args);
		this.mBus = (Bus) args.get(BUS_BEAN);
		 if(mBus != null){
			ArrayList<String> mstations = new ArrayList<String>();
			// stations must be non-null whenever a Bus is present.
			for (int i = 0; i < mBus.stations.length; i++) {
				mstations.add(mBus.stations[i]);
			}
			checkControllerl = new CheckBoxViewController(this,
					R.id.layout_select, mstations, Plugin.getPlugin(this)
							.getContext().getString(R.string.your_station));
		}
		else{
			// Without a Bus, the checklist is built with a null station list.
			checkControllerl = new CheckBoxViewController(this,
					R.id.layout_select, null, Plugin.getPlugin(this)
							.getContext().getString(R.string.your_station));
		}
		 checkControllerl.isSingleSelect = true;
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
			// Only the first selected station is added. isCommitable guarantees at least one
			// selection while the checklist is visible.
			if (checkView.getVisibility() == View.VISIBLE) {
					JSONObject tjs = new JSONObject();
					tjs.put("des", checkControllerl.getSelectString().get(0));
					jsa.put(tjs);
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
		mBundle.putString("errorcode", "1");
		// Option 0 maps to 3002, options 1 to 3 map to 3003, and any other index leaves
		// detail_type as it was.
		switch (super.getCheckIndex()) {
		case 0:
			mBundle.putString("detail_type", "3002");
			break;
		case 1:
			mBundle.putString("detail_type", "3003");
			break;
		case 2:
			mBundle.putString("detail_type", "3003");
			break;
		case 3:
			mBundle.putString("detail_type", "3003");
			break;
		default:
			break;
		}
		// Runs after errorcode and detail_type are set.
		super.refreshArgs();
	}

	@Override
	public JSONObject getRemoveRepeatJson() {
		try {
			// Without a Bus or id, jo is returned without a line id.
			if (mBus != null && mBus.id != null)
				jo.put("lineid", mBus.id);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jo;
	}
	
	@Override
	protected void onCheckChanged(int checkIndex) {
		super.onCheckChanged(checkIndex);
		if (checkIndex == 0){
			checkView.setVisibility(View.VISIBLE);
		}
		else{
			checkView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean isCommitable() {
		// Commit needs the base checks, plus a selected station whenever the checklist is shown.
		return super.isCommitable() &&(( checkView.getVisibility() != View.VISIBLE)||(checkControllerl.getSelectString().size()>0));
	}
}
