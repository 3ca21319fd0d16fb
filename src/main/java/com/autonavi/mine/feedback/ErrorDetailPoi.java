/*
 * Edits a place's name, address and phone, plus a free description, for a place error report.
 * setArgs shows the place's original values as hints, and a focus listener turns a hint into
 * editable text. refreshArgs writes edits and a picked location back into the shared bundle, and
 * getDescription turns them into JSON. isCommitable requires a name and an address. When none of
 * the three fields differs from the original, it also requires a description of 5 to 300
 * characters.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.autonavi.common.model.POI;
import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;

import org.json.JSONObject;

public class ErrorDetailPoi extends ErrorDetailView implements
		View.OnClickListener {

	private EditText mDes;
	private EditText mName;
	private EditText mAddress;
	private EditText mNearby;
	private EditText mPhone;
	private View mLocation;
	private View mAddPicHint;
	private ErrorType mErrorType;
	private POI mLocatePoi;
	private String mOrigName;
	private String mOrigAddress;
	private String mOrigPhone;

	public ErrorDetailPoi(Context context) {
		super(context, R.color.transparent);
		inflate(context, R.layout.error_detail_poi, this);
		initView(this);
	}

	/**
	 * Binds to fields inside a view supplied by the caller instead of inflating its own layout.
	 */
	public ErrorDetailPoi(Context context, View contentView) {
		super(context);
		initView(contentView);
	}

	private void initView(View contentView) {
		mName = (EditText) contentView.findViewById(R.id.name_inputfield);
		mAddress = (EditText) contentView.findViewById(R.id.address_inputfield);
		mNearby = (EditText) contentView.findViewById(R.id.nearby);
		mPhone = (EditText) contentView.findViewById(R.id.phone);
		mDes = (EditText) contentView.findViewById(R.id.description);
		mLocation = contentView.findViewById(R.id.layout_select_poi);
		mLocation.setOnClickListener(this);
	}

	@Override
	public void setArgs(NodeFragmentBundle args) {
		super.setArgs(args);
		// The bundle must carry "error_type", since equals is called on it directly.
		mErrorType = (ErrorType) mBundle.getObject("error_type");
		if (mErrorType.equals(ErrorType.POI)) {
			mLocation.setVisibility(View.VISIBLE);
		} else {
			mLocation.setVisibility(View.GONE);
		}

		// Empty or missing values become "", so the later equals calls in isCommitable never see a
		// null original.
		mOrigName = TextUtils.isEmpty(mBundle.getString("name")) ? "" : mBundle.getString("name");
		if (!TextUtils.isEmpty(mOrigName)) {
			mOrigName = mOrigName.trim();
			mName.setHint(mOrigName);
			mName.setOnFocusChangeListener(new EditTextOnFocusListener(mName));
		}

		mOrigAddress = TextUtils.isEmpty(mBundle.getString("address")) ? "" : mBundle.getString("address");
		if (!TextUtils.isEmpty(mOrigAddress)) {
			mOrigAddress = mOrigAddress.trim();
			mAddress.setHint(mOrigAddress);
			mAddress.setOnFocusChangeListener(new EditTextOnFocusListener(
					mAddress));
		}

		mOrigPhone = TextUtils.isEmpty(mBundle.getString("tel")) ? "" : mBundle.getString("tel");
		if (!TextUtils.isEmpty(mOrigPhone)) {
			mOrigPhone = mOrigPhone.trim();
			mPhone.setHint(mOrigPhone);
			mPhone.setOnFocusChangeListener(new EditTextOnFocusListener(mPhone));
		}
	}

	@Override
	public void refreshArgs() {
		super.refreshArgs();
		// Only added places write the edited fields back into the bundle.
		if (mErrorType == ErrorType.POI_ADD
				|| mErrorType == ErrorType.INDOOR_ADD) {
			mBundle.putString("name", mName.getText().toString().trim());
			mBundle.putString("address", mAddress.getText().toString().trim());
			mBundle.putString("tel", mPhone.getText().toString().trim());
		}
		if (null != mLocatePoi) {
			mBundle.putObject("select_poi", mLocatePoi);
		}
	}

	@Override
	public JSONObject getDescription() {
		String udes = mDes.getText().toString();
		JSONObject js = new JSONObject();
		try {
			js.put("uDes", udes);
			JSONObject jo = new JSONObject();
			// For other types, editDes is sent as an empty object.
			if (mErrorType == ErrorType.POI || mErrorType == ErrorType.INDOOR) {
				String name = mName.getText().toString().trim();
				jo.put("name", name);

				String address = mAddress.getText().toString().trim();
				jo.put("address", address);

				String tel = mPhone.getText().toString().trim();
				jo.put("tel", tel);
			}

			js.put("editDes", jo);
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}

		return js;
	}

	@Override
	public boolean isCommitable() {
		String name = mName.getText().toString().trim();
		String address = mAddress.getText().toString().trim();
		String tel = mPhone.getText().toString().trim();

		String nameHint = mName.getHint() == null ? null : mName.getHint()
				.toString().trim();
		; // 提示
		String addressHint = (mAddress.getHint() == null ? null : mAddress
				.getHint().toString().trim()); // 提示
		;
		String telHint = (mPhone.getHint() == null ? null : mPhone.getHint()
				.toString().trim()); // 提示
		;

		String des = mDes.getText().toString().trim();

		// A field passes with either typed text or a remaining hint; the hint is cleared once
		// focus copies it into the text.
		if (TextUtils.isEmpty(name) && TextUtils.isEmpty(nameHint))
			return false;

		if (TextUtils.isEmpty(address) && TextUtils.isEmpty(addressHint))
			return false;

		// A field counts as unchanged when its text equals the original or its hint still holds
		// the original. Example: with all three fields untouched and the description "bad", the
		// length is 3 and the report is refused. Changing only the phone returns true with no
		// description at all.
		if (name.equals(mOrigName) || mOrigName.equals(nameHint)) {
			if (address.equals(mOrigAddress) || mOrigAddress.equals(addressHint)) {
				if (tel.equals(mOrigPhone) || mOrigPhone.equals(telHint)) {
					if (des.isEmpty())
						return false;
					if (des.length() < 5 || des.length() > 300)
						return false;
				}
			}
		}

		return true;
	}

	@Override
	public boolean isMustCommitable() {
		return isCommitable();
	}

	@Override
	public void onClick(View v) {
		// Nothing happens when no callback is set; otherwise the last picked place, or null, is
		// passed on.
		if (v.getId() == R.id.layout_select_poi && null != mCallback) {
			mCallback.selectPoint(mLocatePoi);
		}
	}

	@Override
	public void setAddress(POI poi) {
		mLocatePoi = poi;
		// The address field is filled from the nearby_somewhere format with the picked place's
		// name.
		mAddress.setText(String.format(getResources().getString(
				R.string.nearby_somewhere), mLocatePoi.getName()));
	}

	/**
	 * 位置描述的时候，标题栏上添加了个*
	 */
	@Override
	public void onChildViewAdded(View parent, View child) {
		View v_hint_layout = parent.getRootView().findViewById(
				R.id.details_top_must_input);
		if (v_hint_layout != null)
			v_hint_layout.setVisibility(VISIBLE);
	}

	/**
	 * 编辑框的焦点事件 有焦点的时候,如果文本框为空,则把hint设置为文本的值.
	 */
	private class EditTextOnFocusListener implements View.OnFocusChangeListener {
		private volatile int clicks;
		final EditText mEditText;

		public EditTextOnFocusListener(EditText editText) {
			this.mEditText = editText;
			clicks = 0;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// Only an empty field takes the hint as its text, and the hint is then cleared.
				// From then on, isCommitable compares that field's text, not its hint, with the
				// original.
				if (TextUtils.isEmpty(mEditText.getText().toString())) {
					mEditText.setText(mEditText.getHint());
					mEditText.setHint(null);
				}
			}
		};

	}
}
