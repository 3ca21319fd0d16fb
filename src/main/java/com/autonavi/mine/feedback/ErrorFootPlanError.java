/*
 * Walking-route error form. On top of ErrorReportOneKey's options it shows, for the first option
 * only, a multi-select list of route segments built from the bundle's foot_path list.
 * onCheckChanged toggles that list and a spacer view, and isCommitable combines the parent's check
 * with a segment selection and, for the third option, a minimum text length. refreshArgs maps the
 * chosen option to a detail_type code, and getDescription adds the selected segments to reDes only
 * while the list is visible.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.view.CheckBoxViewController;
import com.autonavi.minimap.route.foot.model.FootErrorObject;
import com.autonavi.plugin.core.ctx.Plugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorFootPlanError extends ErrorReportOneKey {
	/**
	 * Turns the walking segments into at most three choices: first segment, last segment, and an
	 * "other" entry when there are more than two.
	 */
	class FootErrorData {
		public List<FootErrorObject> footErrorlist;
		public ArrayList<String> footLineList;
		public FootErrorData(List<FootErrorObject> list) {
			footErrorlist = list;
			footLineList = new ArrayList<String>();

			if (list != null) {
				int size = list.size();

				if (size > 0) {
					FootErrorObject startObjet = list.get(0);
					// E.g. segments A-B, B-C, C-D give "A-B", "C-D" and the other_onfoot text; a
					// single segment gives only its own label.
					footLineList.add(startObjet.startName + "-" + startObjet.endName);
				}

				if (size > 1) {
					FootErrorObject endObjet = list.get(size - 1);
					footLineList.add(endObjet.startName + "-" + endObjet.endName);
				}

				if (size > 2) {
					footLineList.add(Plugin.getPlugin(this).getContext().getString(R.string.other_onfoot));
				}
			}
		}
	}

	/**
	 * Field initializers run after the superclass constructor, so this lookup sees whatever views
	 * that constructor added.
	 */
	private View checkView = findViewById(R.id.layout_select_contioner);
	private View margView;

	private FootErrorData mData;
	private CheckBoxViewController checkControllerl;

	public ErrorFootPlanError(Context context) {
		super(context, R.layout.error_report_with_choose_station, 
				context.getResources().getStringArray(R.array.error_check_foot_plan_error),
				new CheckItemBean[] { 
					new CheckItemBean(null, null, false, false, false),
					new CheckItemBean(context.getString(R.string.pls_select_no_way), null, true, false, true),
					new CheckItemBean(null, null, false, true, false) 
				});

		// The segment list stays hidden until the first option is chosen.
		checkView.setVisibility(View.GONE);

		margView = findViewById(R.id.view_marg);
		margView.setVisibility(View.GONE);
	}

	@Override
	public void setArgs(NodeFragmentBundle bundle) {
		super.setArgs(bundle);
		if (mBundle.containsKey("foot_path")) {
			try {
				// Unchecked cast; any failure falls back to an empty list, which yields no segment
				// choices.
				List<FootErrorObject> list = (List<FootErrorObject>) mBundle.getSerializable("foot_path");
				mData = new FootErrorData(list);
			} catch (Exception e) {
				e.printStackTrace();
				mData = new FootErrorData(new ArrayList<FootErrorObject>());
			}
		} else {
			mData = new FootErrorData(new ArrayList<FootErrorObject>());
		}
		
		checkControllerl = new CheckBoxViewController(this, R.id.layout_select, mData.footLineList, Plugin.getPlugin(this).getContext().getString(R.string.err_route));
		// Cleared after construction so several segments can be selected at once.
		checkControllerl.isSingleSelect = false;
		
	}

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
			if (checkView.getVisibility() == View.VISIBLE && (checkControllerl != null) && (checkControllerl.getSelectString() != null)) {
				ArrayList<String> selectStr = checkControllerl.getSelectString();
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < selectStr.size(); i++) {
					builder.append(selectStr.get(i)).append(",");
				}

				JSONObject tjs = new JSONObject();
				// E.g. selections "A-B" and "C-D" build "A-B,C-D,", trimmed to "A-B,C-D" and added
				// as {"reDes":"A-B,C-D"}.
				tjs.put("reDes", builder.subSequence(0, builder.length() - 1).toString());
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
	public boolean isCommitable() {
		
		boolean isSuperCommit = super.isCommitable();
		boolean isStation = (checkView.getVisibility() != View.VISIBLE) || ((checkControllerl != null) && (checkControllerl.getSelectString() != null) && (checkControllerl.getSelectString().size() > 0));
		// For option index 2 the text must be longer than 4 characters; e.g. "abcd" blocks commit
		// and "abcde" passes.
		boolean isInputCommit = (getCheckIndex() != 2) || (!TextUtils.isEmpty(etContent.getText().toString()) && (etContent.getText().toString().length() > 4)) ;
		
		return isSuperCommit && isStation && isInputCommit;
	}

	
	@Override
	public void refreshArgs() {
		super.refreshArgs();
		// Indexes other than 0, 1 or 2 leave any existing detail_type unchanged.
		switch (this.getCheckIndex()) {
		case 0:
			mBundle.putString("detail_type", "4007");
			break;
		case 1:
			mBundle.putString("detail_type", "4009");
			break;
		case 2:
			mBundle.putString("detail_type", "4003");
			break;
		}
	}

	@Override
	protected void onCheckChanged(int checkIndex) {
		super.onCheckChanged(checkIndex);
		// Index 0 shows the segment list and hides the spacer, index 1 shows only the spacer, and
		// any other index hides both.
		if (checkIndex == 0) {
			margView.setVisibility(View.GONE);
			checkView.setVisibility(View.VISIBLE);
		} else if ((checkIndex == 1)) {
			margView.setVisibility(View.VISIBLE);
			checkView.setVisibility(View.GONE);
		} else {
			margView.setVisibility(View.GONE);
			checkView.setVisibility(View.GONE);
		}
	}
}
