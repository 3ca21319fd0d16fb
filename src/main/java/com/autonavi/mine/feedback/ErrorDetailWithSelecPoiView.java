/*
 * Adds a "select POI" row to a detail panel. setArgs finds the row by its select_poi tag among
 * already inflated views and makes a click ask the callback to select a point; setAddress records
 * the chosen POI and shows the selected marker. The tv_must marker also serves as state: while it
 * is visible, isCommitable requires a POI. Subclasses inflate their layout before setArgs, since
 * the row is looked up there.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.autonavi.common.model.POI;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;

public class ErrorDetailWithSelecPoiView extends ErrorDetailView {
	/**
	 * The chosen POI; also passed to the callback on click as the current selection.
	 */
	protected POI mLocation;
	private View mView;
	private TextView tvSelected;
	private View mViewMust;
    /**
     * {@link NodeFragmentBundle} param key,
     * {@link String}, title of {@link #mView}(select poi button)
     */
	public static final String POI_TITLE = "poi_title";
	
	protected TextView tvPoiTitle;
	
	public ErrorDetailWithSelecPoiView(Context context) {
		super(context, R.color.transparent);
	}

	@Override
	public void setArgs(NodeFragmentBundle bundle) {
		super.setArgs(bundle);
		// Looked up by tag in this view's hierarchy; if the layout has no such view, the row
		// fields stay null and the row methods skip their work.
		mView = findViewWithTag("select_poi");
		if (mView != null) {
			tvSelected = (TextView) mView
					.findViewById(R.id.tv_select_poi_selected);
			tvPoiTitle = (TextView) mView.findViewById(R.id.tv_select_poi);
			mViewMust = mView.findViewById(R.id.tv_must);
			
			// The selected marker stays hidden until a POI arrives through setAddress.
			tvSelected.setVisibility(View.GONE);
			
			if(mBundle != null && mBundle.containsKey(POI_TITLE)){
				tvPoiTitle.setText(mBundle.getString(POI_TITLE));
			}
			
			mView.setClickable(true);
			mView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mCallback != null) {
						mCallback.selectPoint(mLocation);
					}
				}
			});
		}
	}
	
	public void setSelectPoiViewVisiable(boolean visiable){
		if(visiable){
			if(mView != null) {
				mView.setVisibility(View.VISIBLE);
			}
		}else{
			if(mView != null) {
				mView.setVisibility(View.GONE);
			}
		}
	}

	public void setMustSelectPoi(boolean must) {
		if (must) {
			if (mViewMust != null) {
				mViewMust.setVisibility(View.VISIBLE);
			}
		} else {
			if (mViewMust != null) {
				// INVISIBLE keeps the marker's space in the layout, and isCommitable then stops
				// requiring a POI.
				mViewMust.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void setAddress(POI poi) {
		mLocation = poi;
		if (mLocation != null && tvSelected != null) {
			tvSelected.setVisibility(View.VISIBLE);
		}
		if (mCallback != null) {
			// onCommitableChange calls onChange as well, so the callback hears onChange twice per
			// call.
			mCallback.onChange();
		}
		this.onCommitableChange();
	}

	@Override
	public boolean isCommitable() {
		// E.g. marker hidden gives true; marker visible with no POI gives false; visible with a
		// POI gives true.
		boolean hasSelect = mViewMust.getVisibility() != View.VISIBLE
				|| mLocation != null;
		return hasSelect;
	}

	
	@Override
	public void refreshArgs() {
		super.refreshArgs();
		if(mLocation!=null) {
			// The POI goes into the bundle under select_poi only once the selected marker is
			// showing.
			if(tvSelected.getVisibility()==View.VISIBLE) {
				mBundle.putObject("select_poi", mLocation);
			}
		}
	}
}
