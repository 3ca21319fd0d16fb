/*
 * Feedback form for a wrong route plan, offering five reasons. Reason 1 shows a picker of start
 * and end stations, and reason 3 shows a picker of line names; setArgs derives both lists from the
 * bus path in the bundle. getDescription adds the picked entries as one comma-joined "des" entry,
 * and isCommitable requires a pick while the picker is visible. refreshArgs maps each reason index
 * to a detail_type code after the base processing. setArgs must run before a reason is picked,
 * because onCheckChanged uses the controller it creates.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.view.View;

import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.view.CheckBoxViewController;
import com.autonavi.minimap.route.bus.inter.IBusPathInterface;
import com.autonavi.minimap.route.bus.model.BusPath;
import com.autonavi.minimap.route.bus.model.BusPathSection;
import com.autonavi.minimap.route.bus.model.ExtBusPath;
import com.autonavi.plugin.core.ctx.Plugin;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 路线规划类
 * 
 *
 */
public class ErrorPlanError extends ErrorReportOneKey{
	/**
	 * For each section this holds the line name plus its first station's name and, when there are
	 * two or more stations, the line name plus its last station's name.
	 */
	private ArrayList<String> mFTStationNames = new ArrayList<String>();
	/**
	 * One entry per section, with the bracketed suffix removed.
	 */
	private ArrayList<String> mLineNames = new ArrayList<String>();

	private View checkView;

	public ErrorPlanError(Context context) {
		super(context, R.layout.error_report_with_choose_station, context
				.getResources().getStringArray(R.array.error_check_plan_error), new CheckItemBean[]{
				new CheckItemBean(null,
						null, 
						false, 
						false, 
						false),

				new CheckItemBean(null,
						null, 
						false, 
						false, 
						false),

				new CheckItemBean(null,
						context.getString(R.string.more_switch_method), 
						false, 
						false, 
						false),

				new CheckItemBean(null,
						null, 
						false, 
						false, 
						false),

				new CheckItemBean(null, 
						null, 
						false, 
						true, 
						false), });

		
		
		checkView=findViewById(R.id.layout_select_contioner);

		checkView.setVisibility(View.GONE);
	}

	@Override
	public void setArgs(NodeFragmentBundle bundle) {
		super.setArgs(bundle);
		// "bus_path" is either one BusPath or an ExtBusPath. makeDataByBusPath adds to both lists,
		// so every BusPath in the list supplies data.
		Serializable ser = mBundle.getSerializable("bus_path");
		// Cleared so that repeated setArgs calls do not pile up entries; any other serializable
		// type leaves both lists empty.
		mLineNames.clear();
		mFTStationNames.clear();
		if (ser instanceof BusPath) {
			BusPath bp = (BusPath) ser;
			makeDataByBusPath(bp);
		} else if (ser instanceof ExtBusPath) {
			ExtBusPath extPath = (ExtBusPath) ser;
			for (int i = 0; i < extPath.getBusPathList().size(); i++) {
				IBusPathInterface tpath = extPath.getBusPathList().get(i);
				if (tpath instanceof BusPath) {
					BusPath bp = (BusPath) tpath;
					makeDataByBusPath(bp);
				}
			}
		}
		
		
		// Created with no items; onCheckChanged later fills it with one of the two lists.
		mController = new CheckBoxViewController(this, R.id.layout_select,
				null, Plugin.getPlugin(this).getContext()
						.getString(R.string.your_station));
	}

	/**
	 * Example: a section named "L5(A-C)" with stations A, B, C gives line name "L5" and station
	 * entries "L5A" and "L5C". The name is cut at the last ASCII "(" or, if there is none, at the
	 * last full-width "（"; a bracket at position 0 is kept because the cut needs nameI > 0.
	 */
	private void makeDataByBusPath(BusPath bp) {
		// 生成 线路名称集
		for (int j = 0; j < bp.mPathSections.length; j++) {
			BusPathSection bps = bp.mPathSections[j];
			String lineName=bps.mSectionName;
			int nameI=bps.mSectionName.lastIndexOf("(");
			if(nameI<0){
				nameI=bps.mSectionName.lastIndexOf("（");
			}
			if(nameI>0){
				lineName=bps.mSectionName.substring(0,nameI);
			}
			mLineNames.add(lineName);

			// 生成起终点集
			if (bps.mStations.length>0){
			mFTStationNames.add(lineName+ bps.mStations[0].mName);
			}
			
			if(bps.mStations.length>1){
				mFTStationNames.add(lineName+bps.mStations[bps.mStations.length - 1].mName);
			}

		}
	}

	private CheckBoxViewController mController;

	@Override
	public JSONObject getDescription() {
		String checkString = super.getCheckString();
		String udes = etContent.getText().toString();
		JSONObject js = new JSONObject();
		JSONArray jsa = new JSONArray();
		JSONObject jsDes = new JSONObject();
		try {
			jsDes.put("des", checkString);
			jsa.put(jsDes);
			// Visible only for reasons 1 and 3. Example: picks ["X", "Y"] are joined as "X,Y,",
			// and the last comma is trimmed to give "X,Y".
			if (checkView.getVisibility() == View.VISIBLE) {
				ArrayList<String> selectStr = mController
						.getSelectString();
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < selectStr.size(); i++) {
					builder.append(selectStr.get(i)).append(",");
					
				}
				JSONObject tjs = new JSONObject();
				tjs.put("des", builder.subSequence(0, builder.length() - 1).toString());
				jsa.put(tjs);
			}
			js.put("reDes", jsa);
			// uDes is always written here, even when the description is empty.
			js.put("uDes", udes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return js;
	}

	@Override
	protected void onCheckChanged(int checkIndex) {
		super.onCheckChanged(checkIndex);

		if (checkIndex == 1) {
			mController.setTitleText(Plugin.getPlugin(this).getContext()
					.getString(R.string.unreasonable_station));
			mController.refreshList(mFTStationNames);
			checkView.setVisibility(View.VISIBLE);
		} else if (checkIndex == 3) {
			mController.refreshList(mLineNames);
			mController
					.setTitleText(Plugin.getPlugin(this).getContext()
							.getString(R.string.can_not_found_route));
			checkView.setVisibility(View.VISIBLE);
		} else {
			checkView.setVisibility(View.GONE);
		}
	}

	@Override
	public void refreshArgs() {
		// The base class runs first and writes subtype from the adapter. Reasons 1, 2 and 4 share
		// one code, and a negative index writes no detail_type.
		super.refreshArgs();
		mBundle.putString("errorcode", "1");
		switch(this.getCheckIndex()){
		case 0:
			mBundle.putString("detail_type", "4006");
			break;
		case 1:
			mBundle.putString("detail_type", "4002");	
			break;
		case 2:
			mBundle.putString("detail_type", "4002");	
			break;
		case 3:
			mBundle.putString("detail_type", "3003");							
			break;
		case 4: 
			mBundle.putString("detail_type", "4002");
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean isCommitable() {
		if(!(super.isCommitable())){
			return false;
		}
		if(checkView.getVisibility() == View.VISIBLE ){
			if(mController == null){
				return false;
			}
			return mController.isSelect();
		}
		return true;
	}
}
