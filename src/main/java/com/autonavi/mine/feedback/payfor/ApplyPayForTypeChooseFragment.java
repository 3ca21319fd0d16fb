/*
 * Shows the screen where the user picks which kind of navigation pay-for error to report, and
 * forwards the report data to the matching next screen. onAttach stores the plugin context, and
 * onViewCreated reads the optional PayforNaviData from the arguments before initWidget fills the
 * title, the description and the tips, so the data must be loaded before the widgets are set up.
 * Each of the three type rows starts a child fragment with the same data and this fragment's own
 * request code, then logs an action. Request code 10001 changes how leaving works: back returns no
 * result, and a child's result closes this screen too.
 */
package com.autonavi.mine.feedback.payfor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.minimap.payfor.data.PayforNaviData;
import com.autonavi.plugin.core.ctx.Plugin;
import com.autonavi.sdk.log.LogManager;

/**
 * 申请报错主Fragment
 *
 */
public class ApplyPayForTypeChooseFragment extends NodeFragment implements View.OnClickListener {
	/** 插件的Context */
	private Context mContext;
	/** 传递的报错数据包 Fragment传递数据时使用的Key */
	public static final String ARGUMENTS_KEY_PAYFOR_NAVIDATA = "ApplyPayForTypeChooseFragment.PayforNaviData";
	/** 传递的返回结果数据包 Fragment传递数据时使用的Key */
	public static final String RESULTDATA_KEY = "ApplyPayForTypeChooseFragment.resultData";
	/** 报错说明 */
	private Button txt_pay_for_description;
	/** 正确的报错类型：有位置无位置路线偏离 */
	private RelativeLayout ckb_pay_for_wrongplace, ckb_pay_for_have_loc, ckb_pay_for_no_loc;

	/**
	 * Navigation data for the report; it stays null when the arguments lack it, and every later
	 * use accepts that null.
	 */
	private PayforNaviData mData;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The description string comes from the plugin's context rather than the activity's, and
		// initWidget needs it to be set already.
		mContext = Plugin.getPlugin(this).getContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activities_apply_pay_for_choose_type, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		NodeFragmentBundle bundle = getNodeFragmentArguments();
		if (bundle != null && bundle.containsKey(ARGUMENTS_KEY_PAYFOR_NAVIDATA)) {
			// Without this entry, the description shows an empty address, the tips show the text
			// without an amount, and children receive null.
			mData = (PayforNaviData) bundle.getObject(ARGUMENTS_KEY_PAYFOR_NAVIDATA);
		}
		initWidget(view);
	}

	private void initWidget(View contentView) {
		((TextView) contentView.findViewById(R.id.title_text_name)).setText(R.string.oper_report_type);
		((ImageButton) contentView.findViewById(R.id.title_btn_left)).setOnClickListener(this);

		// 正确的报错类型：依赖出发地的“有位置”，“无位置” 和依赖路径偏离的“路线偏离”
		txt_pay_for_description = (Button) contentView.findViewById(R.id.txt_pay_for_description);
		// The string resource is rendered as HTML, with the destination address (empty without
		// navigation data) filled into its placeholder.
		txt_pay_for_description.setText(Html.fromHtml(mContext.getString(R.string.activities_apply_payfor_description,
				mData == null ? "" : mData.toAddress)));
		ckb_pay_for_wrongplace = (RelativeLayout) contentView.findViewById(R.id.ckb_pay_for_wrongplace);
		ckb_pay_for_wrongplace.setOnClickListener(this);
		ckb_pay_for_have_loc = (RelativeLayout) contentView.findViewById(R.id.ckb_pay_for_have_loc);
		ckb_pay_for_have_loc.setOnClickListener(this);
		ckb_pay_for_no_loc = (RelativeLayout) contentView.findViewById(R.id.ckb_pay_for_no_loc);
		ckb_pay_for_no_loc.setOnClickListener(this);
		
		// Unlike the description above, the tips use getContext(), not the plugin context.
		PayTipsController.initPayTips((TextView)contentView.findViewById(R.id.applyTip), 
				(TextView)contentView.findViewById(R.id.look_over_activities_view),mData, getContext());
	}

	@Override
	public void onClick(View v) {
		int btnId = v.getId();
		if (btnId == R.id.title_btn_left) {// 后退按钮
			// Back reports OK with RESULTDATA_KEY set to true, except under request code 10001,
			// where it just closes the screen.
			if (getRequestCode() != 10001) {
				NodeFragmentBundle bundle = new NodeFragmentBundle();
				bundle.putBoolean(RESULTDATA_KEY, true);
				setResult(ResultType.OK, bundle);
			}
			finishFragment();
		} else if (btnId == R.id.ckb_pay_for_wrongplace) {// 选中错误定位
			NodeFragmentBundle bundle = new NodeFragmentBundle();
			// This screen takes the data under the literal key "naviData", unlike the location
			// screens, which use their own constant.
			bundle.putObject("naviData", mData);
			startFragmentForResult(ApplyPayForFragment.class, bundle, getRequestCode());
			LogManager.actionLog(14108, 8);
		} else if (btnId == R.id.ckb_pay_for_no_loc) {// 无定位
			NodeFragmentBundle bundle = new NodeFragmentBundle();
			// The no-location and have-location rows open the same fragment; only the ErrorType
			// and the logged action code differ.
			bundle.putObject(ApplyPayForLocationErrorFragment.ARGUMENTS_KEY_PAYFOR_ERRORTYPE, 
				ApplyPayForLocationErrorFragment.ErrorType.UNKNOW_LOCATION);
			bundle.putObject(ApplyPayForLocationErrorFragment.ARGUMENTS_KEY_PAYFOR_NAVIDATA, mData);
			startFragmentForResult(ApplyPayForLocationErrorFragment.class, bundle, getRequestCode());
			LogManager.actionLog(14108, 10);
		} else if (btnId == R.id.ckb_pay_for_have_loc) {// 有定位
			NodeFragmentBundle bundle = new NodeFragmentBundle();
			bundle.putObject(ApplyPayForLocationErrorFragment.ARGUMENTS_KEY_PAYFOR_ERRORTYPE, 
				ApplyPayForLocationErrorFragment.ErrorType.KNOW_LOCATION);
			bundle.putObject(ApplyPayForLocationErrorFragment.ARGUMENTS_KEY_PAYFOR_NAVIDATA, mData);
			startFragmentForResult(ApplyPayForLocationErrorFragment.class, bundle, getRequestCode());
			LogManager.actionLog(14108, 9);
		}
	}

	@Override
	public void onFragmentResult(Class<? extends NodeFragment> targetFragment, int requestCode, ResultType resultType, NodeFragmentBundle resultData) {
		// Children are started with this fragment's own request code, so under 10001 their result
		// also closes this screen with OK and passes no data on.
		if (requestCode == 10001) {//从前页回退前页
			setResult(ResultType.OK);
			finishFragment();
		}
	}
}
