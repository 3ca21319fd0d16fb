/*
 * Adds a location-error form to the feedback screen: when a child view is attached it inserts a
 * tappable point-selection row and a collapsible description block into a host layout found
 * through the root view, and shows a photo tip and a sample-image link that opens a web page. The
 * chosen point arrives through setAddress, is marked as selected, and is copied into mBundle by
 * refreshArgs. The description is limited to 300 characters with a live remaining count, and the
 * form is commitable when that text, trimmed, is empty or 5 to 300 characters long. onDestroy
 * detaches the text watcher added when the rows are built.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.model.POI;
import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.map.fragment.ExtendWebViewFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.sdk.http.app.ConfigerHelper;

import org.json.JSONObject;

public class ErrorDetailIncorrectLocation extends ErrorDetailView{
    private static final String KEY_POI_TITLE = "poi_title";
    private EditText mDescriptionEditText;
    private TextView mDescriptionTv;
    private TextView mOtherIssuesTv;
    private TextView mCharacterCounterTv;
    private POI mPoi;
    /**
     * Assigned only in onChildViewAdded, so setAddress depends on that having run first.
     */
    @NonNull
    private TextView mIsSelectedTv;

    /**
     * Each edit re-checks commitability and shows 300 minus the length, for example 120 characters
     * gives 180; at exactly 300 the counter takes the star colour, else the hint colour.
     */
    private TextWatcher mDescriptionTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            onCommitableChange();
            mCharacterCounterTv.setText(String.format(getContext().getString(R.string.describe_word_limit), (300 - s.toString().length())));
            if (s.toString().length() == 300) {
                mCharacterCounterTv.setTextColor(getResources().getColor(R.color.color_star));
            } else {
                mCharacterCounterTv.setTextColor(getResources().getColor(R.color.error_hint_color));
            }
        }
    };

    public ErrorDetailIncorrectLocation(Context context) {
        super(context);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        super.onChildViewAdded(parent, child);
        View view = inflate(getContext(), R.layout.error_detail_incorrect_location, null);
        view.setClickable(true);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null) {
                    mCallback.selectPoint(mPoi);
                }
            }
        });
        mIsSelectedTv = (TextView) view.findViewById(R.id.tv_selected);
        LinearLayout parentLayout = (LinearLayout) getRootView().findViewById(R.id.contact_thumbnail_layout);
        View extraInfoLayout = parentLayout.findViewById(R.id.photo_thumbnail_extra_infomation_layout);
        extraInfoLayout.setVisibility(View.VISIBLE);
        TextView extraInfoTv = (TextView) extraInfoLayout.findViewById(R.id.extra_info_tv);
        extraInfoTv.setText(R.string.poi_detail_camera_tip);
        extraInfoTv.setVisibility(View.VISIBLE);
        TextView sampleImageTv = (TextView) parentLayout.findViewById(R.id.tv_sample_image);
        sampleImageTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 错误反馈图片问题，点击问题示例，切换到网页
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first so it does not stay over the web page that opens
                // next.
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
        // Index 2 places the point row third among the host's children, while the description
        // block below is appended at the end.
        parentLayout.addView(view, 2);
        View descriptionLayout = inflate(getContext(), R.layout.error_detail_description, null);
        descriptionLayout.setBackgroundResource(R.color.white);
        mDescriptionTv = (TextView) descriptionLayout.findViewById(R.id.tv_description);
        mOtherIssuesTv = (TextView) descriptionLayout.findViewById(R.id.tv_other_issues);
        mCharacterCounterTv = (TextView) descriptionLayout.findViewById(R.id.tv_character_counter);
        mDescriptionEditText = (EditText) descriptionLayout.findViewById(R.id.edit_text_description);
        // A tap expands the block: the other-issues hint becomes invisible but keeps its space,
        // the counter and editor appear, and the editor takes focus and asks for the keyboard.
        descriptionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOtherIssuesTv.setVisibility(View.INVISIBLE);
                mCharacterCounterTv.setVisibility(View.VISIBLE);
                mDescriptionEditText.setVisibility(View.VISIBLE);
                mDescriptionTv.setText(R.string.description_text_expand);
                mDescriptionEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mDescriptionEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        mDescriptionEditText.addTextChangedListener(mDescriptionTextWatcher);
        parentLayout.addView(descriptionLayout);
    }

    @Override
    public void setArgs(NodeFragmentBundle bundle) {
        super.setArgs(bundle);
        if (mBundle != null) {
            mBundle.getString(KEY_POI_TITLE);
        }
    }

    @Override
    public void setAddress(POI poi) {
        // A null point clears mPoi but leaves the selected marker as it was.
        mPoi = poi;
        if (mPoi != null) {
            mIsSelectedTv.setVisibility(View.VISIBLE);
        }
        if(mCallback != null) {
            mCallback.onChange();
        }
        onCommitableChange();
    }

    @Override
    public boolean isCommitable() {
        String description = mDescriptionEditText.getText().toString().trim();
        // Trimmed text decides: "" or only spaces gives true, "abc" gives false, 5 characters
        // gives true and 301 gives false.
        return TextUtils.isEmpty(description) || (description.length() >= 5 && description.length() <= 300);
    }

    @Override
    public void refreshArgs() {
        super.refreshArgs();
        // The point is added only when set, so a null point leaves any earlier select_poi in the
        // bundle.
        if (mPoi != null) {
            mBundle.putObject("select_poi", mPoi);
        }
    }

    @Override
    public JSONObject getDescription() {
        // The untrimmed text is sent, although isCommitable judged the trimmed length.
        String udes = mDescriptionEditText.getText().toString();
        JSONObject result = new JSONObject();
        try {
            result.put("uDes", udes);
        } catch (Exception e) {
            CatchExceptionUtil.normalPrintStackTrace(e);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the watcher added in onChildViewAdded, so it no longer calls back into this
        // view.
        mDescriptionEditText.removeTextChangedListener(mDescriptionTextWatcher);
    }
}
