/*
 * Shows a description box with the same setup as the general report: prefilled text and a fixed
 * hint are applied in setArgs. A NAVING error with sub id 0 or 3 makes the text optional, and all
 * other cases need 5 to 300 trimmed characters. It uses the same layout, and its submit check is
 * the plain length test.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;

import org.json.JSONObject;

public class ErrorDetailNormalPoi extends ErrorDetailView {
    private final EditText mText;
    public static final String PRE_DEFINE_DES = "pre_user_des";
    public static final String HINT = "hint";
    private ErrorType errorType;
    private View mMustInputStarView;
    private View mAddPicHint;
    private int mSubId;

    public ErrorDetailNormalPoi(Context context) {
        super(context, android.R.color.transparent);
        inflate(context, R.layout.error_detail_normal, this);
        mText = (EditText) findViewById(R.id.description);
        mMustInputStarView = findViewById(R.id.must_input_description);
    }

    @Override
    public void setArgs(NodeFragmentBundle args) {
        mBundle = args;
        String preDefineDes = mBundle.getString(PRE_DEFINE_DES);
        if (!TextUtils.isEmpty(preDefineDes)) {
            mText.setText(preDefineDes);
        }

        // Whatever hint the bundle carried is replaced by the describe-problem string before it is
        // read back.
        mBundle.putString(HINT, getResources().getString(R.string.describe_problem));
        String hint = mBundle.getString(HINT);
        if (!TextUtils.isEmpty(hint)) {
            mText.setHint(hint);
        }

        errorType = (ErrorType) mBundle.getObject("error_type");
        if(mBundle.containsKey("type_sub_id")) {
            mSubId = mBundle.getInt("type_sub_id");
        }else{
            mSubId = -1;
        }

        if(errorType == ErrorType.NAVING && (mSubId == 0 || mSubId == 3)){
            mMustInputStarView.setVisibility(View.INVISIBLE);
        }else{
            mMustInputStarView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public JSONObject getDescription() {
        String udes = mText.getText().toString();
        JSONObject js = new JSONObject();
        try {
            js.put("uDes", udes);
        } catch (Exception e) {
            CatchExceptionUtil.normalPrintStackTrace(e);
        }

        return js;
    }

    @Override
    public boolean isCommitable() {

        if(errorType == ErrorType.NAVING && (mSubId == 0 || mSubId == 3)){
            return true;
        }
        return mText.getText().toString().trim().length() >= 5 && mText.getText().toString().trim().length() <= 300;
    }

    @Override
    public boolean isMustCommitable() {
        // There is no separate check for the optional case, so NAVING with sub id 0 or 3 is always
        // submittable, even with 1 to 4 characters.
        return isCommitable();
    }

    /**
     * Left empty, so no extra work is done here when child views are added.
     */
    @Override
    public void onChildViewAdded(View parent, View child) {

    }
}
