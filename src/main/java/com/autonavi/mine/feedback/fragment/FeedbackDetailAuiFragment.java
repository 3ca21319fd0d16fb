/*
 * Detail page for one feedback record that opens a follow-up report page and reloads itself
 * through the FeedBackDetailManager singleton when that page returns OK.
 */
package com.autonavi.mine.feedback.fragment;

import android.text.TextUtils;

import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.feedback.ErrorType;
import com.autonavi.mine.feedback.aui.FeedBackDetailManager;
import com.autonavi.minimap.aui.AuiSimpleFragment;
import com.autonavi.sdk.log.LogManager;

public class FeedbackDetailAuiFragment extends AuiSimpleFragment {
	
	/** 不满意需协助的反馈需要 */
	public static final int REQUEST_CODE_UNSATISIFY_REPORT = 1;
	
	/** 补充反馈 */
	public static final int REQUEST_CODE_SUPPLEMENT_REPORT = 2;

	@Override
	public void onFragmentResult(Class<? extends NodeFragment> clazz, int requestCode,
			ResultType resultType, NodeFragmentBundle extraData) {
		super.onFragmentResult(clazz, requestCode, resultType, extraData);
		// Both request codes reload on OK; a CANCEL result closes this page instead.
		if (resultType == ResultType.OK) {
			if (requestCode == REQUEST_CODE_UNSATISIFY_REPORT) {
				reload();
			} else if (requestCode == REQUEST_CODE_SUPPLEMENT_REPORT) {
				reload();
			}
		} else if (resultType == ResultType.CANCEL) {
			finishFragment();
		}
	}
	
	@Override
	protected void onBack() {
		super.onBack();
		// Logged after the base class handles back.
		LogManager.actionLogV2("P00111", "B007");
	}
	
	private void reload() {
		FeedBackDetailManager.getInstance().reloadFragment();
	}

	public void startTwiceFeedbackFragment(String rid, String doType) {
		NodeFragmentBundle data = new NodeFragmentBundle(
				"plugin.mine.TwiceReportCommitFragment",
				"com.autonavi.mine");
		// Any doType other than "new" or "append" leaves the title empty.
		String title = "";
		if (TextUtils.equals(doType, "new")) {
			title = "不满意原因";
		} else if (TextUtils.equals(doType, "append")) {
			title = "反馈补充";
		}
		data.putString("error_title", title);
		data.putString("record_id", rid);
		data.putString("type", doType);
		data.putObject("error_type", ErrorType.TWICE_REPORT);
		// Uses REQUEST_CODE_UNSATISIFY_REPORT for both doTypes, so either result reloads through
		// the first branch of onFragmentResult.
		startFragmentForResult(data, REQUEST_CODE_UNSATISIFY_REPORT);
	}
}
