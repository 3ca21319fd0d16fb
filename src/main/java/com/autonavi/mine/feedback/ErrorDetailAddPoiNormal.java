/*
 * Builds the form for reporting a missing place: a name field, plus a foldable detail panel with
 * address, phone and a description of 5 to 300 characters. The panel is inserted into the
 * surrounding layout when a child view is added. setArgs reads the error type, located POI and
 * original name from the bundle, and onChildViewAdded calls it again once the panel exists so the
 * address field can be filled. Choosing a location goes out through the callback and comes back
 * through setAddress, which either shows the POI name or starts a reverse geocode whose listener
 * fills the address later. refreshArgs copies the fields back into the shared bundle for four
 * add-type error kinds.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.model.POI;
import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.map.fragment.ExtendWebViewFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.fragment.ErrorReportCommitFragment;
import com.autonavi.mine.feedback.fragment.FeedbackSearchFragment;
import com.autonavi.minimap.net.manager.impl.ReverseGeocodeManager;
import com.autonavi.sdk.http.app.ConfigerHelper;
import com.autonavi.server.ReverseGeocodeResponser;

import java.util.List;

import org.json.JSONObject;

public class ErrorDetailAddPoiNormal extends ErrorDetailView implements OnClickListener, ISetName {
	private static final String SELECT_ADDRESS_FORMAT = "在%s附近";
	/**
	 * Values for setScaleY on the fold arrow: 1 draws it as laid out, and -1 mirrors it vertically
	 * while the panel is open.
	 */
	private static final int SCALE_DOWN = 1;
	private static final int SCALE_UP = -1;
	private Context mContext;
	/**
	 * 名称 地址 电话
	 */
	private EditText mName;
	private EditText mAddress;
	private EditText mPhone;
	private String mOrigName;
	/**
	 * The point the report is tied to; it comes from the bundle's "points" or from setAddress, and
	 * isCommitable needs it to be non-null.
	 */
	private POI mLocatePoi;
	/**
	 * Set only when the source page is 19, and otherwise null; it is handed to the search screen
	 * as "points" when the name field gains focus.
	 */
	private POI xyPOI;
	
	/**
	 * These views are assigned in inflateDetailInformationLayout, so they stay null until
	 * onChildViewAdded has run.
	 */
	private ImageView mArrowIv;
	private View mDetailInformationFoldableView;
	private TextView mSelectPoiTv;
	private TextView mOtherIssuesTv;
	private TextView mCharacterCounterTv;
	private TextView mDescriptionTv;
	private EditText mDescriptionEditText;
	private ErrorType mErrorType;
	

	public ErrorDetailAddPoiNormal(final Context context) {
		super(context, R.color.white);
		mContext = context;
		inflate(context, R.layout.error_detail_add_poi_normal, this);
		initView();
	}

	private void initView() {
		final View poiNameLayout = this.findViewById(R.id.layout_poi_name);
		final View required = this.findViewById(R.id.tv_must_contact);
		required.setVisibility(View.VISIBLE);
		((TextView) poiNameLayout.findViewById(R.id.input_field)).setText(R.string.location_name);
		mName = (EditText) poiNameLayout.findViewById(R.id.input_content);
		mName.setHint(R.string.poi_name_input_hint);
		mName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Each time the name field gains focus, it opens FeedbackSearchFragment for a
				// result under REQUEST_FEEDBACK_SEARCH; nothing opens when there is no last
				// fragment.
				if (hasFocus)
				{
					NodeFragmentBundle bundle = new NodeFragmentBundle();
					bundle.putObject("points", xyPOI);
					if (CC.getLastFragment() != null) {
						CC.getLastFragment().startFragmentForResult(
								FeedbackSearchFragment.class, bundle,
								ErrorReportCommitFragment.REQUEST_FEEDBACK_SEARCH);
					}
				}
			}
			
		});
	}
	
	@Override
	public void setCallback(IDetailViewCallback l) {
		super.setCallback(l);
	}

	@Override
	public void setArgs(NodeFragmentBundle bundle) {
		super.setArgs(bundle);
		mBundle = bundle;
		// The error type decides both the fallback source page below and whether the address text
		// uses the POI's address or its name.
		mErrorType =  (ErrorType) mBundle.getObject("error_type");
		if (mBundle.getObject("points") != null) {
			mLocatePoi = (POI) mBundle.getObject("points");
		}
		int sourcepage;
		// An explicit "sourcepage" in the bundle takes priority over the error type's default.
		if (mBundle.containsKey("sourcepage")) {
			sourcepage = mBundle.getInt("sourcepage");
		} else {
			sourcepage = mErrorType.getSourcePage();
		}
		if (sourcepage == 19) {
			xyPOI = (POI) mBundle.getObject("points");
		}
		mOrigName = mBundle.getString("name");
		if (!TextUtils.isEmpty(mOrigName)) {
			mName.setText(mOrigName);
		}
		// mAddress exists only after onChildViewAdded builds the detail panel, so an earlier call
		// skips this block and the repeat call at the end of onChildViewAdded fills the field.
		if (mLocatePoi != null && mAddress != null) {
			// For LOCATION_ERROR_POI_ADD the POI's address fills %s in SELECT_ADDRESS_FORMAT, and
			// for every other type its name does.
			if ( mErrorType ==  ErrorType.LOCATION_ERROR_POI_ADD) {
				final String formattedString = String.format(SELECT_ADDRESS_FORMAT, mLocatePoi.getAddr());
				mAddress.setText(formattedString);
			}else {
				final String formattedString = String.format(SELECT_ADDRESS_FORMAT, mLocatePoi.getName());
				mAddress.setText(formattedString);
			}
		}
	}

	@Override
	public void refreshArgs() {
		
		// Name, address and phone are saved only for these four error types; any other type leaves
		// the bundle's values untouched.
		if( mErrorType ==  ErrorType.POI_ADD || 
			mErrorType ==  ErrorType.LOCATION_ERROR_POI_ADD ||
			mErrorType ==  ErrorType.INDOOR_ADD ||
			mErrorType ==  ErrorType.EXAMPLE_POI_ADD )
		{
			mBundle.putString("name", mName.getText().toString().trim());
			mBundle.putString("address", mAddress.getText().toString().trim());
			mBundle.putString("tel", mPhone.getText().toString().trim());
		}
		
		// The point is stored as "select_poi" only when one exists, so a missing point leaves any
		// earlier "select_poi" in place.
		if ( mLocatePoi != null) {
			mBundle.putObject("select_poi", mLocatePoi);
		}
		
	}

	@Override
	public JSONObject getDescription() {
	
		// Unlike the name, address and phone, the description is sent untrimmed.
		final String udes = mDescriptionEditText.getText().toString();
		final JSONObject js = new JSONObject();

		try {
			js.put("uDes", udes);
			} catch (final Exception ex) 
			{				CatchExceptionUtil.normalPrintStackTrace(ex);	}
		return js;
	}

	@Override
	public boolean isCommitable()
	{
		// An empty description is allowed, but a non-empty one must be 5 to 300 characters after
		// trimming: 4 characters fail, while 5 or 300 pass.
		boolean isSatisfiedDescriptionCondition = true;
		final String description = mDescriptionEditText.getText().toString().trim();
		
		if (!TextUtils.isEmpty(description))
		{
			if (description.length() >= 5 && description.length() <= 300)
			{
				isSatisfiedDescriptionCondition = true;
			}else 
			{
				isSatisfiedDescriptionCondition = false;
			}
		} 
		
		// Committing also needs a non-blank name and a chosen point.
		final boolean canCommit = !TextUtils.isEmpty(mName.getText().toString().trim()) && isSatisfiedDescriptionCondition && mLocatePoi != null;
		// Checking has a side effect: a folded panel is opened so the required fields show, and an
		// open panel stays open.
		if (mDetailInformationFoldableView.getVisibility() != View.VISIBLE) 
		{
			toggleFoldableView();
		}
		
		return canCommit;
	}

	@Override
	public boolean isMustCommitable() 
	{
		// Applies the same rules as isCommitable, including unfolding the panel.
		return isCommitable();
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Tapping the panel header folds or unfolds the panel. The select-location text asks the
		// callback to pick a point starting from the current one, and does nothing without a
		// callback.
		if (id == R.id.layout_detail_information_foldable) {
			toggleFoldableView();
		} else if (id == R.id.tv_select_location && mCallback != null) {
			mCallback.selectPoint(mLocatePoi);
		}
	}

	private void toggleFoldableView() {
		// Visibility and the arrow flip change together, so the arrow is mirrored exactly while
		// the panel shows.
		if (mDetailInformationFoldableView.getVisibility() == View.VISIBLE) {
			this.mDetailInformationFoldableView.setVisibility(View.GONE);
			mArrowIv.setScaleY(SCALE_DOWN);
		} else {
			this.mDetailInformationFoldableView.setVisibility(View.VISIBLE);
			mArrowIv.setScaleY(SCALE_UP);
		}
	}

	@Override
	public void setAddress(final POI poi) {
		// The point is stored first so the geocode listener below updates this same object.
		mLocatePoi = poi;
		// A point without a name is resolved by reverse geocoding, so the address text changes
		// only when the result arrives.
		if (TextUtils.isEmpty(mLocatePoi.getName()))
		{
			// 根据经纬度获得地址位置
			ReverseGeocodeManager.getReverseGeocodeResult(poi.getPoint(),1, new ReverseGeocodeListener());
		} else 
		{
			final String formattedString = String.format(SELECT_ADDRESS_FORMAT, mLocatePoi.getName());
			mAddress.setText(formattedString);
		}
	}

	@Override
	public void setName(final String name) {
		// Null names are ignored, and so are calls made before the field exists.
		if (mName != null  && name != null) {
			mName.setText(name);
		}
	}

	@Override
	public void onChildViewAdded(final View parent, final View child) {
		super.onChildViewAdded(parent, child);
		// The panel goes into a layout found from the root view at child index 2, so that layout
		// must already hold at least two children or addView throws.
		final LinearLayout  parentLayout = (LinearLayout) this.getRootView().findViewById(R.id.contact_thumbnail_layout);
		final View inflateDetailInformationLayout = inflateDetailInformationLayout();
		parentLayout.addView(inflateDetailInformationLayout,2);
		final View photoThumbnailExtraInfomationLayout = parentLayout.findViewById(R.id.photo_thumbnail_extra_infomation_layout);
		photoThumbnailExtraInfomationLayout.setVisibility(View.VISIBLE);
		
		final TextView extraInfoTv = (TextView) photoThumbnailExtraInfomationLayout.findViewById(R.id.extra_info_tv);
		extraInfoTv.setText(R.string.poi_add_detail_camera_tip);
		extraInfoTv.setVisibility(View.VISIBLE);
		
		final TextView sampleImageTv = (TextView)  parentLayout.findViewById(R.id.tv_sample_image);
		sampleImageTv.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Hides the keyboard, then opens the photo rules page: a configured URL in a web
				// view with the right button, bottom bar, loading animation and landscape turned
				// off.
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(getWindowToken(), 0); 
				String url = ConfigerHelper.getInstance().getFeedBackTakePictureRule();
				NodeFragmentBundle extraData = new NodeFragmentBundle();
				extraData.putString("url", url);
				extraData.putBoolean("show_right_btn_for_other", false);
				extraData.putBoolean("show_bottom_bar", false);
				extraData.putBoolean("show_loading_anim", false);
				extraData.putBoolean("allow_horizontal", false);
				CC.startFragment(ExtendWebViewFragment.class, extraData);
				
			}
		});
		sampleImageTv.setVisibility(View.VISIBLE);
		
		
		// Runs setArgs again now that mAddress and the other panel views exist, so the address
		// text can be filled from the bundle.
		setArgs(mBundle);
	}

	private View inflateDetailInformationLayout() {
		// Inflated without a parent; onChildViewAdded attaches the returned view.
		final View v = inflate(getContext(), R.layout.feedback_detail_information, null);
		final View detailInformationLayout = v.findViewById(R.id.layout_detail_information_foldable);
		mArrowIv = (ImageView) v.findViewById(R.id.fold_icon);
		mArrowIv.setScaleY(SCALE_DOWN);
		detailInformationLayout.setOnClickListener(this);
		this.mDetailInformationFoldableView = v.findViewById(R.id.foladble_layout);
		mSelectPoiTv = (TextView) v.findViewById(R.id.tv_select_location);
		mSelectPoiTv.setOnClickListener(this);
		final View locationRequiredIv = v.findViewById(R.id.tv_must_location);
		locationRequiredIv.setVisibility(View.VISIBLE);
		mAddress = (EditText) v.findViewById(R.id.address_input);
		mPhone = (EditText) v.findViewById(R.id.phone_input);
		
        View descriptionLayout = v.findViewById(R.id.layout_description);
		mDescriptionTv = (TextView) descriptionLayout.findViewById(R.id.tv_description);
		mOtherIssuesTv = (TextView) v.findViewById(R.id.tv_other_issues);
		mCharacterCounterTv = (TextView) v.findViewById(R.id.tv_character_counter);
		mDescriptionEditText = (EditText) v.findViewById(R.id.edit_text_description);
		// Tapping the description area swaps the placeholder for the editor and counter, focuses
		// the editor and asks for the soft keyboard.
		descriptionLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mOtherIssuesTv.setVisibility(View.INVISIBLE);
				mCharacterCounterTv.setVisibility(View.VISIBLE);
				mDescriptionEditText.setVisibility(View.VISIBLE);
				mDescriptionEditText.requestFocus();                  
				InputMethodManager imm = (InputMethodManager) getContext()
	                    .getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mDescriptionEditText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		
		mDescriptionEditText.addTextChangedListener(mDescriptionTextWatcher);
		return v;
	}
		
	private TextWatcher mDescriptionTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
														
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
														
		@Override
		public void afterTextChanged(Editable s) {
			// Every edit first lets the base view recheck whether the form can be committed, then
			// updates the counter.
			ErrorDetailAddPoiNormal.this.onCommitableChange();
			final int textCount = s.toString().length();
			// The counter shows 300 minus the untrimmed length, so 12 characters give 288; at
			// exactly 300 the text takes the star colour.
			final String currentCountString = String.format("至少5字还可输入%d字",  300 - textCount);
			mCharacterCounterTv.setText(currentCountString);
			if (textCount == 300) {
				mCharacterCounterTv.setTextColor(ErrorDetailAddPoiNormal.this.getResources().getColor(R.color.color_star));
			}else {
				mCharacterCounterTv.setTextColor(ErrorDetailAddPoiNormal.this.getResources().getColor(R.color.error_hint_color));
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the watcher added in inflateDetailInformationLayout, which means
		// onChildViewAdded must have run to set mDescriptionEditText.
		mDescriptionEditText.removeTextChangedListener(mDescriptionTextWatcher);
	}
	
	private class ReverseGeocodeListener implements Callback<ReverseGeocodeResponser> {
		/**
		 * On failure the address field keeps its earlier text.
		 */
		public void error(Throwable ex, boolean callbackError) {
		}

		public void callback(ReverseGeocodeResponser callbackobject) {
			if (callbackobject != null) {
				List<POI> infos = callbackobject.getPoiList();
				// Only the first result's address is used, and only when it is non-empty; it
				// becomes the point's name and fills the nearby text.
				if (infos != null && infos.size() > 0 && !TextUtils.isEmpty(infos.get(0).getAddr())) {
					mLocatePoi.setName(infos.get(0).getAddr());
					String formattedString = String.format(
							SELECT_ADDRESS_FORMAT, mLocatePoi.getName());
					mAddress.setText(formattedString);
				}
			}
		}
	}
}
