/*
 * Builds the feedback form for reporting a place that cannot be found. It reveals a photo tip and
 * a sample-image link in the shared thumbnail layout, inserts a divider, and appends a collapsible
 * description box. onChildViewAdded creates the description editor that isCommitable,
 * getDescription and onDestroy read, so it must run before them. The description text is the only
 * data this form adds to the submission.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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

import org.json.JSONObject;

public class ErrorDetailLocationNotFound extends ErrorDetailView {
    private EditText mDescriptionEditText;

    private TextView mDescriptionTv;
    private TextView mOtherIssuesTv;
    private TextView mCharacterCounterTv;

    public ErrorDetailLocationNotFound(Context context) {
        super(context);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        super.onChildViewAdded(parent, child);
        LinearLayout parentLayout = (LinearLayout) getRootView().findViewById(R.id.contact_thumbnail_layout);

        // The photo tip row already belongs to the parent layout; here it is shown with the
        // not-found tip text.
        View extra_info = parentLayout.findViewById(R.id.photo_thumbnail_extra_infomation_layout);
        extra_info.setVisibility(View.VISIBLE);
        TextView tv = (TextView) extra_info.findViewById(R.id.extra_info_tv);
        tv.setText(R.string.poi_detail_camera_tip);
        tv.setVisibility(View.VISIBLE);

        tv = (TextView) parentLayout.findViewById(R.id.tv_sample_image);
        // Hides the keyboard, then opens the configured sample-image page in a web fragment
        // without extra buttons, bottom bar, loading animation or horizontal mode.
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(ErrorDetailLocationNotFound.this.getWindowToken(), 0);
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

        // A one-pixel-high full-width line inserted at index 2, after the first two existing
        // children of the container.
        View dividerView = new View(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerView.setLayoutParams(lp);
        dividerView.setBackgroundResource(R.drawable.common_line);
        parentLayout.addView(dividerView, 2);

        View descriptionLayout = inflate(getContext(), R.layout.error_detail_description, null);
        descriptionLayout.setBackgroundResource(R.color.white);

        mDescriptionTv = (TextView) descriptionLayout.findViewById(R.id.tv_description);
        mOtherIssuesTv = (TextView) descriptionLayout.findViewById(R.id.tv_other_issues);
        mCharacterCounterTv = (TextView) descriptionLayout.findViewById(R.id.tv_character_counter);

        mDescriptionEditText = (EditText) descriptionLayout.findViewById(R.id.edit_text_description);
        // Tapping the collapsed area expands the description: the placeholder hides, the counter
        // and editor appear, and the keyboard is requested.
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

        parentLayout.addView(descriptionLayout);
    }

    @Override
    public void setArgs(NodeFragmentBundle bundle) {
        // Adds nothing beyond the base handling; this form reads no arguments of its own.
        super.setArgs(bundle);
    }

    @Override
    public boolean isCommitable() {
        String description = mDescriptionEditText.getText().toString().trim();
        // Length is measured after trimming. An empty description is accepted; otherwise it needs
        // 5 to 300 characters. Examples: "" gives true, "abc" gives false (3), and "  hello  "
        // gives true (5).
        return TextUtils.isEmpty(description) || (description.length() >= 5 && description.length() <= 300);
    }

    @Override
    public JSONObject getDescription() {
        // Sent untrimmed, even though the length check above uses the trimmed text. The result has
        // the shape {"uDes": text}.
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
        mDescriptionEditText.removeTextChangedListener(mDescriptionTextWatcher);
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
            // Every edit makes the host re-check isCommitable, so the submit state follows the
            // length rule above. The counter shows 300 minus the current length and takes the
            // highlight colour only at exactly 300.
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
