/*
 * Provides the general feedback form: a free-text description, five category check boxes paired by
 * index with the feedback_labels strings, and a point selector revealed only by the first box.
 * When the report-error service holds unsubmitted history entries, a banner links to the report
 * list and can be closed through a confirm dialog that deletes that history. The banner's
 * visibility decides the top margin of a container outside this view, set through setMarging.
 * Check-box and point changes feed onCommitableChange, and isCommitable, refreshArgs and
 * getDescription read the same check boxes and text to validate the form and fill mBundle and the
 * JSON description.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.impl.DebugLog;
import com.autonavi.common.model.POI;
import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.map.fragmentcontainer.NodeAlertDialogFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.navi.ReportErrorMainFragment;
import com.autonavi.minimap.basemap.errorback.inter.IReportErrorManager;
import com.autonavi.minimap.basemap.errorback.model.HistoryErrorBean;
import com.autonavi.plugin.PluginManager;
import com.autonavi.plugin.core.ctx.Plugin;
import com.autonavi.sdk.log.LogManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 意见反馈问题视图
 * @ClassName ErrorDetailFeedback
 */
public class ErrorDetailFeedback extends ErrorDetailView implements CompoundButton.OnCheckedChangeListener{
	
	/**
	 * Box i is reported with mLables[i], so the order filled in the constructor must follow the
	 * label array order.
	 */
	private CheckBox[] mCheckLabels;
	private TextView vSelectPoint;
	
	private EditText mText;
	/**
	 * 描述标签
	 */
	public String[] mLables;
	
	/**
	 * Point returned through setAddress; it stays null until a point is chosen and is handed back
	 * to the callback when the user picks again.
	 */
	private POI mSelectPoi;
	public ErrorDetailFeedback(Context context) {
		super(context, R.color.transparent);
		inflate(context, R.layout.error_detail_feedback, this);
		mLables = getContext().getResources().getStringArray(R.array.feedback_labels);
		final View layout_navi_error_prompt = findViewById(R.id.layout_navi_error_prompt);
		IReportErrorManager reportErrorManager = CC.getService(IReportErrorManager.class);
		// The prompt is only set up when the report-error service is available; the description
		// field, the point selector and the check boxes always are.
		if(reportErrorManager != null){
			List<HistoryErrorBean> list = reportErrorManager.getHistoryList();
			if(list != null && list.size() > 0){
				TextView txt_navi_error_prompt = (TextView) findViewById(R.id.txt_navi_error_prompt);
				txt_navi_error_prompt.setText(Html.fromHtml(context.getString(R.string.text_your_no_submit_error)));
				txt_navi_error_prompt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CC.replaceFragment(ReportErrorMainFragment.class);
						LogManager.actionLog(10050, 4);
					}
				});
				findViewById(R.id.img_navi_error_close).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showDelDialog(layout_navi_error_prompt);
					}
				});
				layout_navi_error_prompt.setVisibility(View.VISIBLE);
				// The margin change is deferred 10 ms because the target layout is looked up from
				// the root view, which may not yet hold it during construction.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						setMarging(false);
					}
				},10);
			}else{
				layout_navi_error_prompt.setVisibility(View.GONE);
				postDelayed(new Runnable() {
					@Override
					public void run() {
						setMarging(true);
					}
				},10);
			}
		}
			mText = (EditText) findViewById(R.id.description);
			vSelectPoint = (TextView) findViewById(R.id.tv_error_position_select);
			// Hidden until the first check box is ticked, since only that category asks for a
			// point.
			vSelectPoint.setVisibility(View.GONE);
			vSelectPoint.setText(R.string.location_not_allow_need);
			vSelectPoint.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCallback.selectPoint(mSelectPoi);
				}
			});
			
			// Five boxes, matching the five indices used with mLables in refreshArgs and
			// getDescription.
			mCheckLabels = new CheckBox[5];
			mCheckLabels[0] = (CheckBox)findViewById(R.id.check_location_not_allow);
			mCheckLabels[1] = (CheckBox)findViewById(R.id.check_not_fond_location);
			mCheckLabels[2] = (CheckBox)findViewById(R.id.check_route_error);
			mCheckLabels[3] = (CheckBox)findViewById(R.id.check_soft_instability);
			mCheckLabels[4] = (CheckBox)findViewById(R.id.check_suggest);
			for (CheckBox cb : mCheckLabels) {
				cb.setOnCheckedChangeListener(this);
			}
	}
	/**
	 * Finds the container through the root view and retries every 10 ms, without a limit, until it
	 * appears; true sets the 30px dimension as top margin when the banner is gone, false sets 0
	 * when it shows; any exception, such as params that are not FrameLayout ones, is only logged.
	 */
	private void setMarging(final boolean isMarging) {
		try {
			LinearLayout ll = (LinearLayout) getRootView().findViewById(R.id.ll_error_report_details_one);
			if (ll == null) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						setMarging(isMarging);
					}
				}, 10);
			} else {
				FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) ll.getLayoutParams();
				
				if(isMarging){
					param.topMargin = getResources().getDimensionPixelSize(R.dimen.error_report_common_dimen_30px);
				}else{
					param.topMargin = 0;
				}
				ll.setLayoutParams(param);
			}
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}

	}
	
	@Override
	public void setAddress(POI poi) {
		// A null point is not written to the bundle, but mSelectPoi is still cleared and the label
		// switches to the selected text.
		if(poi != null){
			mBundle.putObject("select_poi", poi);
		}
		mSelectPoi = poi;
		onCommitableChange();
		vSelectPoint.setText(R.string.location_has_allow);
	}

	
	@Override
	public void setArgs(NodeFragmentBundle bundle) {
		// refreshArgs and setAddress write into this bundle, so it must be set before either runs.
		this.mBundle = bundle;
	}
	
	@Override
	public void refreshArgs() {
		// With boxes 0 and 2 checked the builder holds "L0|L2|", and the trailing bar is cut to
		// give "L0|L2"; with none checked no subtype is written, leaving any earlier value.
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i<mCheckLabels.length; i++){
			if(mCheckLabels[i].isChecked()){
				sb.append(mLables[i]).append("|");
			}
		}
		if(sb.length() > 0){
			mBundle.putString("subtype", sb.substring(0, sb.length()-1));
		}
	}

	@Override
	public JSONObject getDescription() {
		// The result holds the raw text under uDes and an array of {"des": label} objects under
		// reDes, one per checked box in box order; a JSON failure is logged and the partial object
		// returned.
		String udes = mText.getText().toString();
		JSONObject js = new JSONObject();
		try {
			js.put("uDes", udes);
			JSONArray jsa = new JSONArray();
			for(int i = 0; i<mCheckLabels.length; i++){
				if(mCheckLabels[i].isChecked()){
					JSONObject des = new JSONObject();
					des.put("des", mLables[i]);
					jsa.put(des);
				}
			}
			js.put("reDes", jsa);
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		} 
		return js;
	}

	@Override
	public boolean isCommitable() {
		// A shown selector with no point blocks submission; otherwise any typed text or any
		// checked box is enough.
		if(vSelectPoint.getVisibility() == View.VISIBLE && mSelectPoi == null){//显示选择点，但还没有选择点
			return false;
		}
		if(mText.getText().toString().length() > 0){
			return true;
		}
		for (CheckBox cb : mCheckLabels) {
			if(cb.isChecked()){
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the first box toggles the selector; unchecking it hides the selector but keeps any
		// point already chosen.
		if(buttonView == mCheckLabels[0]){
			if(isChecked){
				vSelectPoint.setVisibility(View.VISIBLE);
			}else{
				vSelectPoint.setVisibility(View.GONE);
			}
		}
		onCommitableChange();
	}
	
	/***
	 * 弹出删除dialog
	 * @param layout
	 */
	private void showDelDialog(final View layout) {
		// Confirm hides the banner, restores the 30px margin and deletes all history through the
		// service if present; cancel does nothing.
		showConfirmDialog(getStringById(R.string.close_error_buttom_text), new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				layout.setVisibility(GONE);
				setMarging(true);
				IReportErrorManager reportErrorManager = CC.getService(IReportErrorManager.class);
				if(reportErrorManager != null){
					reportErrorManager.delAll();
				}
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	public String getStringById(int id) {
		// Resolved against the plugin's context rather than the view's own context.
		return Plugin.getPlugin(this).getContext().getResources().getString(id);
	}
	
	/**
	 * Adapts the two view click listeners to dialog button listeners, passing a null view, over
	 * the top activity; a failure to start the dialog is only logged.
	 */
	private static void showConfirmDialog(String message, final OnClickListener confirmListener, final OnClickListener cancelListener){
		NodeAlertDialogFragment.Builder dBuilder = new NodeAlertDialogFragment.Builder(CC.getTopActivity())
		.setTitle(message)
		.setPositiveButton(PluginManager.getApplication().getString(R.string.continue_str), new NodeAlertDialogFragment.NodeDialogFragmentOnClickListener() {
			
			@Override
			public void onClick(NodeAlertDialogFragment arg0) {
				if(confirmListener != null){
					confirmListener.onClick(null);
				}
			}
		})
		.setNegativeButton(PluginManager.getApplication().getString(R.string.cancel), new NodeAlertDialogFragment.NodeDialogFragmentOnClickListener() {
			
			@Override
			public void onClick(NodeAlertDialogFragment arg0) {
				if(cancelListener != null){
					cancelListener.onClick(null);
				}
			}
		});
		try {
			CC.startAlertDialogFragment(dBuilder);
		} catch (Throwable ex) {
			DebugLog.error(ex);
		}
    }
	

}
