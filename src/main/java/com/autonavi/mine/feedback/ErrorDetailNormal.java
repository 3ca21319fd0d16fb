/*
 * Shows a free-text description box for a general error report and decides when it may be
 * submitted. setArgs reads the prefilled text, the error type and the sub id from the bundle. For
 * a NAVING error with sub id 0 or 3 it hides the required marker, and the description becomes
 * optional. In every other case the trimmed text must be 5 to 300 characters long.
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

public class ErrorDetailNormal extends ErrorDetailView {
    private final EditText mText;
    public static final String PRE_DEFINE_DES = "pre_user_des";
    public static final String HINT = "hint";
    private ErrorType errorType;
    private View mMustInputStarView;
    private int mSubId;

    public ErrorDetailNormal(Context context) {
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

        // The hint is always overwritten with the describe-problem string before it is read back,
        // so any hint passed in the bundle is ignored.
        mBundle.putString(HINT, getResources().getString(R.string.describe_problem));
        String hint = mBundle.getString(HINT);
        if (!TextUtils.isEmpty(hint)) {
            mText.setHint(hint);
        }

        errorType = (ErrorType) mBundle.getObject("error_type");
        if(mBundle.containsKey("type_sub_id")) {
            mSubId = mBundle.getInt("type_sub_id");
        }else{
            // Defaults to -1 when no sub id is given, which never matches the optional cases 0 or
            // 3.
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
        // Example: "  abc  " trims to 3 characters and is refused, while 5 to 300 trimmed
        // characters pass.
        return mText.getText().toString().trim().length() >= 5 && mText.getText().toString().trim().length() <= 300;
    }

    @Override
    public boolean isMustCommitable() {
        if(errorType == ErrorType.NAVING && (mSubId == 0 || mSubId == 3)){
            int len = 0;
            int visible = View.INVISIBLE;
            if(mText != null){
                len = mText.getText().toString().trim().length();
            }

            if(mMustInputStarView != null){
                visible = mMustInputStarView.getVisibility();
            }

            // In the optional case, an empty field or a length of 5 to 300 passes while the marker
            // is hidden. For example, a length of 3 always fails, and a length of 0 fails only if
            // the marker is visible.
            if( (len >=5 && len <=300) && visible == View.VISIBLE){
                return true;
            }else if((len == 0 || (len >= 5 && len <= 300)) && visible == View.INVISIBLE){
                return true;
            }else{
                return false;
            }

        }else{
            return isCommitable();
        }
    }
}
