/*
 * Base vertical LinearLayout for feedback detail panels: it holds the argument bundle and a host
 * callback and gives defaults that subclasses override, namely always commitable, no description
 * and nothing added to the bundle. setAddress writes into mBundle, so setArgs has to run first.
 * IDetailViewCallback is how a panel tells its host that commitability changed, asks whether a
 * photo exists, or asks for a point to be selected.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.autonavi.common.model.POI;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;

import org.json.JSONObject;

public class ErrorDetailView extends LinearLayout implements
		ViewGroup.OnHierarchyChangeListener {
	protected IDetailViewCallback mCallback;
	/**
	 * Shared argument bundle; subclasses read their inputs from it and write results back into it,
	 * e.g. "points" or "select_poi".
	 */
	protected NodeFragmentBundle mBundle;

	public ErrorDetailView(Context context) {
		this(context, android.R.color.transparent);
	}

	public ErrorDetailView(Context context, int backgroudcolor) {
		super(context);
		// backgroudcolor is a color resource id, resolved to a color here.
		setBackgroundColor(getContext().getResources().getColor(
				backgroudcolor));
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
	}

	public void setArgs(NodeFragmentBundle bundle) {
		mBundle = bundle;
	}

	public void refreshArgs() {

	}

	public void resumeView() {
	}

	public boolean commitCofirm() {
		return true;
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
	}

	public JSONObject getDescription() {
		return null;
	}

	public JSONObject getRemoveRepeatJson() {
		return null;
	}

	public void setCallback(IDetailViewCallback l) {
		this.mCallback = l;
	}

	/**
	 * Forwards to the host callback; does nothing when none is set.
	 */
	public void onCommitableChange() {
		if (mCallback != null) {
			mCallback.onChange();
		}
	}

	public boolean isCommitable() {
		return true;
	}

	/**
	 * By default the mandatory check equals the full check; subclasses may separate them.
	 */
	public boolean isMustCommitable() {
		return isCommitable();
	}

	public void onDestroy() {
	}

	/**
	 * 设置地址信息
	 * 
	 * @param poi
	 */
	public void setAddress(POI poi) {
		mBundle.putSerializable("points", poi);
	}

	/**
	 * Uses the bundle's type_string when non-empty, otherwise the issue_description resource
	 * string.
	 */
	public String getTitle() {
		if (mBundle != null
				&& !TextUtils
						.isEmpty(mBundle.getString("type_string"))) {
			return mBundle.getString("type_string");
		} else {
			return getContext().getResources().getString(
					R.string.issue_description);
		}
	}

	public interface IDetailViewCallback {
		public void onChange();

		public boolean hasPhoto();

		public void selectPoint(POI point);
	}
}
