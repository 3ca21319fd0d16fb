/*
 * Base feedback form showing a grid of single-choice reasons plus a free-text description, which
 * decides when a report may be submitted. A tap on a reason goes through clickItemListener, which
 * updates checkIndex, calls the onCheckChanged hook that subclasses override, and then applies the
 * chosen CheckItemBean's hint and POI-picker settings. setArgs reads the hint, error type and sub
 * id from the bundle. isCommitable and isMustCommitable combine the chosen item's flags with the
 * description length and mLocation. When mItems is given, it needs at least as many entries as
 * there are reasons, because it is indexed by checkIndex.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一键纠错简单处理
 * 
 */
public class ErrorReportOneKey extends ErrorDetailWithSelecPoiView {
	
	/**
	 * Subclasses call this from their tip taps with an example type; it may be null.
	 */
	protected feedExampleInterface mlistener;
	public void setOnFeedExampleClickListener(feedExampleInterface listener){
		this.mlistener = listener;
	}
	
	public interface feedExampleInterface {
		public void onFeedBack(int exampleType);
	}
	
	private GridView gvItem;
	protected EditText etContent;
	private View mMustInputStarView; //描述“必填”
	private View viewPadding;

	private CheckAdapter mAdapter;

	private int mSubId;
	private ErrorType errorType;

	/**
	 * Per-reason settings indexed by checkIndex; null means the default rules in isCommitable
	 * apply.
	 */
	private CheckItemBean[] mItems;
	
	public ErrorReportOneKey(Context context, String[] array) {
		this(context, R.layout.error_report_one_key, array);
	}

	public ErrorReportOneKey(Context context, String[] array,
			CheckItemBean[] items) {
		this(context, array);
		this.mItems = items;
	}

	/**
	 * A null array hides the grid and leaves mAdapter null, so only the description decides
	 * whether the form can be committed.
	 */
	public ErrorReportOneKey(Context context) {
		this(context, null);

	}

	public ErrorReportOneKey(Context context, int layoutid, String[] array) {
		super(context);
		inflate(context, layoutid, this);

		gvItem = (GridView) findViewById(R.id.gv_error_fast);
		etContent = (EditText) findViewById(R.id.description);
		mMustInputStarView = findViewById(R.id.must_input_description);
		viewPadding = findViewById(R.id.view_padding);

		if (array != null) {
			mAdapter = new CheckAdapter(array);
			gvItem.setAdapter(mAdapter);
			// After 50 ms the grid height is set to rows times the first item's measured height,
			// plus a fixed extra dimension. Rows are counted two reasons at a time, e.g. 5 reasons
			// give (5+1)/2 = 3 rows.
			gvItem.postDelayed(new Runnable() {
				public void run() {
					int count = (mAdapter.getCount() + 1) / 2;
					View v = mAdapter.getView(0, null, gvItem);
					v.measure(0,0);
					ViewGroup.LayoutParams params = gvItem.getLayoutParams();
					params.height = count*(v.getMeasuredHeight())+(int)getResources().getDimension(R.dimen.error_report_common_dimen_26px);
					gvItem.setLayoutParams(params);
				}
			}, 50);
		} else {
			gvItem.setVisibility(View.GONE);
		}

	}

	public ErrorReportOneKey(Context context, int layoutid, String[] array,
			CheckItemBean[] items) {
		this(context, layoutid, array);
		this.mItems = items;
	}

	@Override
	public void setArgs(NodeFragmentBundle bundle) {
		super.setArgs(bundle);
		
		//设置选择poi界面是否显示，默认不显示
		setSelectPoiViewVisiable(false);
		
		if(!TextUtils.isEmpty(bundle.getString("hint"))){
			etContent.setHint(bundle.getString("hint"));
		}
		
		// errorType and mSubId are used only by isMustCommitable; a missing "type_sub_id" becomes
		// -1.
		errorType = (ErrorType) mBundle.getObject("error_type");
		if(mBundle.containsKey("type_sub_id")){
			mSubId = mBundle.getInt("type_sub_id");
		}else{
			mSubId = -1;
		}
		
	}

	@Override
	public void setSelectPoiViewVisiable(boolean visiable) {
		super.setSelectPoiViewVisiable(visiable);
		
		if(visiable){
			if(viewPadding != null){
				viewPadding.setVisibility(View.VISIBLE);
			}
		}
		else{
			if(viewPadding != null){
				viewPadding.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void refreshArgs() {
		
		// The base POI handling runs only when the chosen item uses the POI picker.
		if(mItems != null && checkIndex >= 0){
			//是不是需要选择POI
			if(mItems[checkIndex].isNeedSelectPoi){
				super.refreshArgs();
			}
		}
		
		int checkedIndex = getCheckIndex();
		if (checkedIndex >= 0) {
			// subtype is the chosen reason's text.
			mBundle.putString("subtype", mAdapter.getItem(checkedIndex));
		}
	}
	
	/**
	 * 去掉首尾空白后的描述为5到300字
	 * @return
	 */
	private boolean isDesFilled(){
		// Uses the trimmed text: "  abc  " counts as 3 characters and fails the check.
		return etContent.getText() != null 
						&& etContent.getText().toString().trim().length() >= 5
				&& etContent.getText().toString().trim().length() <= 300;
	}

	/**
	 * 描述为空，或为5到300字
	 * @return
	 */
	private boolean isDesFilledForNormal(){
		// Counts untrimmed characters, so five spaces pass the check while one to four characters
		// fail.
		int num = 0;
		if (TextUtils.isEmpty(etContent.getText())) {
			num = 0;
		} else {
			num = etContent.getText().length();
		}
		if (num == 0 || (num >=5 && num <= 300)) {
		    return true;
        } else {
            return false;
        }
	}

	@Override
	public boolean isCommitable() {
		// With a grid but no reason chosen, the result stays false. Without mItems, only the last
		// reason needs a description; e.g. with 4 reasons, index 3 needs 5 to 300 trimmed
		// characters. With mItems, a content flag requires the description, a must-select-POI flag
		// requires mLocation, and both flags require both.
		boolean isCommitable = false;
		if (mAdapter == null) {
			isCommitable = isDesFilled();
		} else {
			if( checkIndex >= 0){
				if(mItems != null){
					if(mItems[checkIndex].isNeedFillContent){
						if(mItems[checkIndex].isMustSelectPoi){
							isCommitable = isDesFilled() && mLocation != null;
						}
						else{
							isCommitable = isDesFilled();
						}
					}
					else if(mItems[checkIndex].isMustSelectPoi){
						if (mLocation == null) {
							isCommitable = false;
						}
						else{
							isCommitable = true;
						}
					}
					else{
						isCommitable = true;
					}
				}
				else{
					if (checkIndex == mAdapter.getCount() - 1) {
						isCommitable = isDesFilled();
					}else{
						isCommitable = true;
					}
				}
			}
			
		}
		return isCommitable;
	}
	
	@Override
	public boolean isMustCommitable() {
		
		boolean isMustCommitable = false;
		// The special rule applies only in navigation mode with sub id 1 or 2 and when both
		// adapter and items exist. Reasons that need content require 5 to 300 trimmed characters;
		// other reasons allow an empty text or 5 to 300 characters. All other cases fall back to
		// isCommitable.
		if(errorType == ErrorType.NAVING && (mSubId == 1 || mSubId == 2)){
			if (mAdapter != null && mItems != null) {
				if( checkIndex >= 0 && mItems != null){
					if(mItems[checkIndex].isNeedFillContent){
						isMustCommitable = isDesFilled();
					}
					else{
						isMustCommitable = isDesFilledForNormal();
					}
				}
				else{
					isMustCommitable = false;
				}
			}
			else{
				isMustCommitable = isCommitable();
			}
		}
		else{
			isMustCommitable = isCommitable();
		}
		
		return isMustCommitable;
	}

	public String getCheckString() {
		// Returns "" when there is no grid or no reason is chosen.
		if (mAdapter == null || checkIndex < 0)
			return "";

		return mAdapter.getItem(checkIndex);
	}

	/**
	 * 获取用户描述信息Json格式<br>
	 * "uDes" 为用户填写的信息，"reDes" 为 {"des": ...} 组成的Json数组
	 */
	@Override
	public JSONObject getDescription() {
		// uDes is always present, and reDes holds exactly one entry, the chosen reason's text.
		String udes = etContent.getText().toString();
		JSONObject js = new JSONObject();
		try {
			js.put("uDes", udes);
			JSONArray jar = new JSONArray();
			JSONObject jso = new JSONObject();
			jso.put("des", getCheckString());
			jar.put(jso);
			js.put("reDes", jar);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return js;
	}

	public int getCheckIndex() {
		return checkIndex;
	}

	public class CheckAdapter extends BaseAdapter {

		private String[] array;

		public CheckAdapter(String[] strs) {
			this.array = strs;
		}

		@Override
		public int getCount() {
			return array == null ? 0 : array.length;
		}

		@Override
		public String getItem(int position) {
			return array == null ? null : array[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = (RadioButton) inflate(getContext(),
						R.layout.error_report_gv_item, null);
				
				// Only new views get the left padding, which differs by SDK level; recycled views
				// keep the padding they already have.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
					((RadioButton) convertView).setPadding(
							getResources().getDimensionPixelSize(
									R.dimen.error_padding_high),
							convertView.getPaddingTop(),
							convertView.getPaddingRight(),
							convertView.getPaddingBottom());
				}else{
					((RadioButton) convertView).setPadding(
							getResources().getDimensionPixelSize(
									R.dimen.error_padding_low),
							convertView.getPaddingTop(),
							convertView.getPaddingRight(),
							convertView.getPaddingBottom());
				}
				
				((RadioButton) convertView).setChecked(false);
			}
			RadioButton cb = (RadioButton) convertView;
			cb.setText(array[position]);
			// The checked state and tag are set on every bind, so recycled views show the current
			// choice and report their own position to clickItemListener.
			cb.setChecked(checkIndex == position);
			cb.setTag(position);
			cb.setOnClickListener(clickItemListener);
			return convertView;
		}
	}

	/**
	 * -1 means no reason has been chosen yet.
	 */
	private int checkIndex = -1;

	private OnClickListener clickItemListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();

			if (checkIndex != position) {
				// The old choice is looked up by child index; with checkIndex -1, getChildAt
				// returns null and nothing is unchecked.
				RadioButton ocb = (RadioButton) gvItem.getChildAt(checkIndex);
				if (ocb != null) {
					ocb.setChecked(false);
				}
				checkIndex = position;
				// The subclass hook runs before the chosen item's hint and POI settings are
				// applied below.
				onCheckChanged(checkIndex);
				onCommitableChange();
				if(mItems != null){
					if(!TextUtils.isEmpty(mItems[checkIndex].desTVHint)){
						etContent.setHint(mItems[checkIndex].desTVHint);
					}
					else{
						etContent.setHint(R.string.describe_problem);
					}
					
					setSelectPoiViewVisiable(mItems[checkIndex].isNeedSelectPoi);
					setMustSelectPoi(mItems[checkIndex].isMustSelectPoi);
					
					if(!TextUtils.isEmpty(mItems[checkIndex].poiSelectTVContent)){
						tvPoiTitle.setText(mItems[checkIndex].poiSelectTVContent);
					}
					else{
						tvPoiTitle.setText(R.string.error_select_correct_pos);
					}
				}
				else{
					setSelectPoiViewVisiable(false);
				}
			} else {
				((RadioButton) v).setChecked(true);
			}
		}
	};

	/**
	 * INVISIBLE rather than GONE keeps the required-input star's space in the layout.
	 */
	protected void onCheckChanged(int checkIndex) {
		if(mItems != null && mMustInputStarView != null){
			mMustInputStarView.setVisibility(mItems[checkIndex].isNeedFillContent ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
		// Any added child makes the root view's required-input marker visible, if the root view
		// has one.
		View detailsTopView =parent.getRootView().findViewById(R.id.details_top_must_input);
		if(detailsTopView != null){
			detailsTopView.setVisibility(View.VISIBLE);
		}
	}
}
