/*
 * Builds the feedback form for correcting a place's name and phone number, with an optional
 * free-text description. setArgs keeps the trimmed original name and phone from the bundle.
 * onChildViewAdded then inflates the name/phone rows and the description box into the shared
 * thumbnail layout, and shows those originals as hints. isCommitable treats the form as changed
 * when either trimmed input differs from its original, or when the callback reports a photo.
 * refreshArgs and getDescription read the same inputs. The inputs are assigned only in
 * onChildViewAdded, so every later method depends on it having run, and setArgs must run before it
 * for the hints to show the originals.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.map.fragment.ExtendWebViewFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.sdk.http.app.ConfigerHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorDetailLocationInformation extends ErrorDetailView {
    private EditText mDescriptionEditText;
    private EditText mPoiNameInput;
    private EditText mPhoneInput;
    /**
     * Trimmed original values from the bundle; they serve both as input hints and as the baseline
     * that isCommitable compares against. They stay null when the bundle has no value, and
     * trimming is skipped when they are null or empty.
     */
    private String mOriginalName;
    private String mOriginalPhone;

    private TextView mDescriptionTv;
    private TextView mOtherIssuesTv;
    private TextView mCharacterCounterTv;

    private static final String KEY_POI_TITLE = "poi_title";

    public ErrorDetailLocationInformation(Context context) {
        super(context);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        super.onChildViewAdded(parent, child);
        // The container is found through the root view, so this view must already be attached to a
        // hierarchy that holds contact_thumbnail_layout.
        LinearLayout parentLayout = (LinearLayout) getRootView().findViewById(R.id.contact_thumbnail_layout);
        View view = inflate(getContext(), R.layout.error_detail_location_information, null);

        View poiNameLayout = view.findViewById(R.id.layout_poi_name);
        TextView tv = (TextView) poiNameLayout.findViewById(R.id.input_field);
        tv.setText(R.string.location_name);
        mPoiNameInput = (EditText) poiNameLayout.findViewById(R.id.input_content);
        // With EditTextOnFocusListener, this hint becomes the field's editable text the first time
        // the field gains focus while empty.
        mPoiNameInput.setHint(mOriginalName);
        mPoiNameInput.setOnFocusChangeListener(new EditTextOnFocusListener());
        poiNameLayout.findViewById(R.id.tv_must_contact).setVisibility(View.VISIBLE);

        // The photo tip row already belongs to the parent layout; it is only revealed here and
        // given this form's tip text.
        View extra_info = parentLayout.findViewById(R.id.photo_thumbnail_extra_infomation_layout);
        extra_info.setVisibility(View.VISIBLE);
        tv = (TextView) extra_info.findViewById(R.id.extra_info_tv);
        tv.setText(R.string.poi_detail_camera_tip2);
        tv.setVisibility(View.VISIBLE);

        View phoneLayout = view.findViewById(R.id.layout_phone);
        tv = (TextView) phoneLayout.findViewById(R.id.input_field);
        tv.setText(R.string.phone);
        mPhoneInput = (EditText) phoneLayout.findViewById(R.id.input_content);
        mPhoneInput.setHint(mOriginalPhone);
        mPhoneInput.setOnFocusChangeListener(new EditTextOnFocusListener());
        phoneLayout.findViewById(R.id.tv_must_contact).setVisibility(View.VISIBLE);

        tv = (TextView) parentLayout.findViewById(R.id.tv_sample_image);
        // Hides the keyboard before opening the sample-image page, whose URL is read from
        // configuration on each click.
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(ErrorDetailLocationInformation.this.getWindowToken(), 0);
                String url = ConfigerHelper.getInstance()
                        .getFeedBackTakePictureRule();
                NodeFragmentBundle bundle = new NodeFragmentBundle();
                bundle.putString("url", url);
                bundle.putBoolean("show_right_btn_for_other", false);
                bundle.putBoolean("show_bottom_bar", false);
                bundle.putBoolean("show_loading_anim", false);
                bundle.putBoolean("allow_horizontal", false);
                CC.startFragment(ExtendWebViewFragment.class, bundle);
            }
        });
        tv.setVisibility(View.VISIBLE);

        // Index 2 places the name/phone block right after the first two existing children of the
        // container.
        parentLayout.addView(view, 2);

        View descriptionLayout = inflate(getContext(), R.layout.error_detail_description, null);
        descriptionLayout.setBackgroundResource(R.color.white);

        mDescriptionTv = (TextView) descriptionLayout.findViewById(R.id.tv_description);
        mOtherIssuesTv = (TextView) descriptionLayout.findViewById(R.id.tv_other_issues);
        mCharacterCounterTv = (TextView) descriptionLayout.findViewById(R.id.tv_character_counter);

        mDescriptionEditText = (EditText) descriptionLayout.findViewById(R.id.edit_text_description);
        // Tapping the collapsed description area expands it: the placeholder hides, the counter
        // and editor show, and the keyboard is requested for the editor.
        descriptionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOtherIssuesTv.setVisibility(View.INVISIBLE);
                mCharacterCounterTv.setVisibility(View.VISIBLE);
                mDescriptionEditText.setVisibility(View.VISIBLE);
                mDescriptionTv.setText(R.string.description_text_expand);

                mDescriptionEditText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mDescriptionEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Paired with removeTextChangedListener in onDestroy.
        mDescriptionEditText.addTextChangedListener(mDescriptionTextWatcher);

        // Without an index, the description box is appended after everything else in the
        // container.
        parentLayout.addView(descriptionLayout);
    }

    @Override
    public boolean isCommitable() {
        String poiName = mPoiNameInput.getText().toString().trim();
        String phone = mPhoneInput.getText().toString().trim();
        // Example: the original name is "Cafe" and the user enters " Cafe ". After trimming the
        // input equals the original, so it does not count as a change. Because focusing an empty
        // field copies the hint in, merely focusing a field also leaves it unchanged. When the
        // original is null, equals is false, so any non-empty input counts.
        return (!TextUtils.isEmpty(poiName) && !poiName.equals(mOriginalName))
                || (!TextUtils.isEmpty(phone) && !phone.equals(mOriginalPhone))
                || ((mCallback != null) && mCallback.hasPhoto());
    }

    @Override
    public boolean isMustCommitable() {
        // A required commit uses the same rule as an optional one.
        return isCommitable();
    }

    @Override
    public void setArgs(NodeFragmentBundle bundle) {
        super.setArgs(bundle);
        mOriginalName = bundle.getString("name");
        if (!TextUtils.isEmpty(mOriginalName)) {
            mOriginalName = mOriginalName.trim();
        }
        mOriginalPhone = bundle.getString("tel");
        if (!TextUtils.isEmpty(mOriginalPhone)) {
            mOriginalPhone = mOriginalPhone.trim();
        }
    }

    @Override
    public void refreshArgs() {
        super.refreshArgs();
        // Writes the current trimmed inputs back under the same keys that setArgs reads the
        // originals from.
        mBundle.putString("name", mPoiNameInput.getText().toString().trim());
        mBundle.putString("tel", mPhoneInput.getText().toString().trim());
    }

    @Override
    public JSONObject getDescription() {
        // The description is sent untrimmed, while the name and phone are trimmed. The result has
        // the shape {"uDes": text, "editDes": {"name": ..., "tel": ...}}. If a put fails, the
        // partly filled object is still returned.
        final String udes = mDescriptionEditText.getText().toString();
        final JSONObject js = new JSONObject();
        try {
            js.put("uDes", udes);
            JSONObject jStoreName = new JSONObject();
            String poiName = mPoiNameInput.getText().toString().trim();
            jStoreName.put("name", poiName);
            String phone = mPhoneInput.getText().toString().trim();
            jStoreName.put("tel", phone);
            js.put("editDes", jStoreName);
        } catch (JSONException e) {
            CatchExceptionUtil.normalPrintStackTrace(e);
        }

        return js;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDescriptionEditText.removeTextChangedListener(mDescriptionTextWatcher);
    }

    // On focus, an empty field takes over its hint as editable text
    private class EditTextOnFocusListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Moves the hint into the text so the user edits the original value instead of
            // retyping it. The hint is then cleared so it does not show behind the text.
            if (hasFocus) {
                EditText nameEdt = (EditText) v;
                if (TextUtils.isEmpty(nameEdt.getText().toString())) {
                    nameEdt.setText(nameEdt.getHint());
                    nameEdt.setHint(null);
                }
            }
        }
    }

    private TextWatcher mDescriptionTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Lets the host re-check isCommitable after every edit. The counter shows the
            // remaining characters out of 300; for example, 120 typed gives 180. The highlight
            // colour is used only when the length is exactly 300.
            onCommitableChange();
            mCharacterCounterTv.setText(String.format(getContext().getString(R.string.describe_word_limit), 300 - editable.toString().length()));
            if (editable.toString().length() == 300) {
                mCharacterCounterTv.setTextColor(getResources().getColor(R.color.color_star));
            } else {
                mCharacterCounterTv.setTextColor(getResources().getColor(R.color.error_hint_color));
            }
        }
    };
}
