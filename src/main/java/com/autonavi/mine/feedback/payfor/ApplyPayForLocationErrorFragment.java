/*
 * Collects a description and contact for a compensation claim and posts them with the navigation
 * data. onViewCreated calls readArguments before anything uses mErrorType or mData, picks the
 * title from the error type and hands mData to the tips controller. commit validates the input,
 * fills CommitPayForParams and sends it through CC.post behind a cancellable progress dialog.
 * Subclasses change only readArguments.
 */
package com.autonavi.mine.feedback.payfor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.map.widget.ProgressDlg;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.payfor.data.CommitPayForParams;
import com.autonavi.minimap.payfor.data.PayforNaviData;

import org.json.JSONObject;

/**
 * 出发地定位问题（无定位/有定位）的赔付申请：填写问题描述和联系方式后提交
 */
public class ApplyPayForLocationErrorFragment extends NodeFragment implements View.OnClickListener {
	/**
	 * Both keys are read with getObject, so callers have to put the enum value and the
	 * PayforNaviData object themselves.
	 */
	public static final String ARGUMENTS_KEY_PAYFOR_ERRORTYPE = "ApplyPayForLocationErrorFragment.ErrorType";
	public static final String ARGUMENTS_KEY_PAYFOR_NAVIDATA = "ApplyPayForLocationErrorFragment.PayforNaviData";

	public enum ErrorType {
		UNKNOW_LOCATION, KNOW_LOCATION
	}

	/**
	 * Protected so subclasses can fill it in readArguments; commit and the result page both use
	 * it.
	 */
	protected PayforNaviData mData;
	/** 为null时是目的地位置错误 */
	private ErrorType mErrorType;
	private EditText mDescription;
	private EditText mContact;
	private ProgressDlg mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activities_apply_pay_for_location_error_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Has to run before the title is chosen and before the tips controller gets mData, since
		// both read what it sets.
		readArguments(getNodeFragmentArguments());
		int title = R.string.activities_apply_payfor_type_wrongplace;
		if (mErrorType != null) {
			title = mErrorType == ErrorType.KNOW_LOCATION ? R.string.activities_apply_payfor_type_have_loc
					: R.string.activities_apply_payfor_type_no_loc;
		}
		((TextView) view.findViewById(R.id.title_text_name)).setText(title);
		view.findViewById(R.id.title_btn_left).setOnClickListener(this);
		view.findViewById(R.id.submit).setOnClickListener(this);
		mDescription = (EditText) view.findViewById(R.id.edit_text_description);
		mContact = (EditText) view.findViewById(R.id.contact);
		PayTipsController.initPayTips((TextView) view.findViewById(R.id.applyTip),
				(TextView) view.findViewById(R.id.look_over_activities_view), mData, getContext());
	}

	protected void readArguments(NodeFragmentBundle bundle) {
		mErrorType = (ErrorType) bundle.getObject(ARGUMENTS_KEY_PAYFOR_ERRORTYPE);
		mData = (PayforNaviData) bundle.getObject(ARGUMENTS_KEY_PAYFOR_NAVIDATA);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_btn_left) {
			finishFragment();
		} else if (v.getId() == R.id.submit) {
			commit();
		}
	}

	/**
	 * 描述必填。报错类型：0 目的地位置错误，1 无定位，2 有定位（带上当前位置作为正确坐标）。
	 * code 1 打开申请结果页，101 为已申领
	 */
	private void commit() {
		String desc = mDescription.getText().toString().trim();
		if (TextUtils.isEmpty(desc)) {
			ToastHelper.showToast(getString(R.string.activities_apply_desc_hint));
			return;
		}
		CommitPayForParams params = new CommitPayForParams(mData);
		// The code is the ordinal plus one: KNOW_LOCATION has ordinal 1 and sends 2, so reordering
		// the enum would change what the server receives.
		params.type = mErrorType == null ? "0" : String.valueOf(mErrorType.ordinal() + 1);
		params.desc = desc;
		// The contact is optional and is sent as typed, only trimmed, possibly empty.
		params.contact = mContact.getText().toString().trim();
		if (mErrorType == ErrorType.KNOW_LOCATION) {
			// The position is taken at submit time, not when the page opened.
			GeoPoint point = CC.getLatestPosition();
			params.correct_x = String.valueOf(point.x);
			params.correct_y = String.valueOf(point.y);
		}
		final Callback.Cancelable cancelable = CC.post(new Callback<JSONObject>() {
			@Override
			public void callback(JSONObject json) {
				mProgressDialog.dismiss();
				int code = json.optInt("code");
				if (code == 1) {
					// done_days goes into the shared PayforNaviData before the result page
					// receives it; a missing field gives 0.
					mData.doneDays = json.optInt("done_days");
					NodeFragmentBundle bundle = new NodeFragmentBundle();
					bundle.putObject(ApplyPayForResultFragment.KEY_PAY_FOR_NAVI_DATA, mData);
					startFragment(ApplyPayForResultFragment.class, bundle);
				} else if (code == 101) {
					ToastHelper.showLongToast(getString(R.string.activities_cannot_apply_payfor));
				} else {
					ToastHelper.showLongToast(getString(R.string.ic_net_error_tipinfo));
				}
			}

			@Override
			public void error(Throwable ex, boolean isCallbackError) {
				mProgressDialog.dismiss();
				ToastHelper.showLongToast(getString(R.string.ic_net_error_tipinfo));
			}
		}, params);
		// The dialog is shown after the request has started; cancelling it cancels that request,
		// and both callbacks dismiss it.
		mProgressDialog = new ProgressDlg(getActivity(), getString(R.string.activities_applying_payfor));
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelable.cancel();
			}
		});
		mProgressDialog.show();
	}
}
