/*
 * A follow-up feedback form built on the error-report commit page. When the view is created, it
 * reads a record id and a type from the node arguments and asks the server for a rule. That rule
 * marks the contact, description and picture fields as required or optional, and can hide the
 * picture field. The rule arrives through a callback that holds the fragment weakly; it stores the
 * rule and then refreshes the markers on the UI thread. isCommitable checks the inputs against the
 * stored rule, and submit posts the inputs together with any attached pictures. On success the
 * page closes with OK, and on server error code 14 it closes with CANCEL.
 */
package com.autonavi.mine.feedback.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.utils.Logs;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.map.fragment.ExtendWebViewFragment;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.model.TwiceFeedbackRule;
import com.autonavi.mine.feedback.network.FeedbackNetworkManager;
import com.autonavi.mine.feedback.network.TwiceFeedbackRequestor;
import com.autonavi.minimap.net.manager.callback.SNSBaseCallback;
import com.autonavi.sdk.http.app.ConfigerHelper;
import com.autonavi.sdk.http.app.ServerException;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 二次反馈页
 */
public class TwiceReportCommitFragment extends ErrorReportCommitFragment {

    /**
     * Argument key for the record id; onViewCreated reads it, and the id is sent with both the
     * rule request and the final submission.
     */
    public static final String KEY_RECORD_ID = "record_id";
    public static final String KEY_TYPE = "type";

    /**
     * Server端返回的反馈规则
     * {"contact":"required/optional","picture":"required/optional/hidden","comment":"required/optional"}
     */
    private TwiceFeedbackRule mRule;

    /**
     * Set only when node arguments exist; passed to the rule request and to addBasicParameter in
     * submit.
     */
    private String mRecordId;
    private String mTwiceReportType;

    /**
     * 强制填写联系方式标记
     */
    private View mContactMustInputView;
    /**
     * 联系方式输入框
     */
    private EditText mContactInputField;

    /**
     * 强制填写描述标记
     */
    private View mDescriptionMustInputView;
    /**
     * 描述的输入框
     */
    private EditText mDescriptionInputField;

    /**
     * 强制添加图片标记
     */
    private View mPhotoMustInputView;
    /**
     * 添加图片view
     */
    private View mPhotoLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 解析参数
        NodeFragmentBundle nodeFragmentBundle = getNodeFragmentArguments();
        // Without arguments, no rule is requested and every view field below stays null.
        if (nodeFragmentBundle != null) {
            mRecordId = nodeFragmentBundle.getString(KEY_RECORD_ID);
            mTwiceReportType = nodeFragmentBundle.getString(KEY_TYPE);

            // 网络请求，获取服务端返回的二次反馈规则
            Logs.d("TwiceFeedback", "TwiceReportCommitFragment#onViewCreated, record ID: " + mRecordId);
            // The callback gets the fragment only through a weak reference, so a slow reply does
            // not keep a closed page in memory; the reply arrives asynchronously and is handled by
            // TwiceFeedbackRuleCallback.
            FeedbackNetworkManager.sendRequestForTwiceCommentRule(new TwiceFeedbackRuleCallback(this), mRecordId, mTwiceReportType);

            // 联系方式
            mContactMustInputView = view.findViewById(R.id.tv_must_contact);
            mContactInputField = (EditText) view.findViewById(R.id.contact);

            // 描述
            mDescriptionMustInputView = view.findViewById(R.id.must_input_description);
            mDescriptionInputField = (EditText) view.findViewById(R.id.description);

            // 拍照
            mPhotoLayout = view.findViewById(R.id.thumbnail_layout);
            mPhotoMustInputView = view.findViewById(R.id.must_input_photo);

            // 示例照片
            TextView sampleImageTv = (TextView) view.findViewById(R.id.tv_sample_image);
            sampleImageTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the soft keyboard first so it does not stay open over the web page
                    // pushed next.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                    // The example-photo page URL comes from app configuration and is opened in an
                    // ExtendWebViewFragment with its right button, bottom bar, loading animation
                    // and landscape mode turned off.
                    String url = ConfigerHelper.getInstance().getFeedBackTakePictureRule();
                    NodeFragmentBundle bundle = new NodeFragmentBundle();
                    bundle.putString("url", url);
                    bundle.putBoolean("show_right_btn_for_other", false);
                    bundle.putBoolean("show_bottom_bar", false);
                    bundle.putBoolean("show_loading_anim", false);
                    bundle.putBoolean("allow_horizontal", false);
                    CC.startFragment(ExtendWebViewFragment.class, bundle);
                }
            });
            // The sample-image link is shown only on this path, that is, when arguments were
            // present.
            sampleImageTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断能否提交
     *
     * @return 是否可以提交(必填是否填写)
     */
    @Override
    protected boolean isCommitable() {
        // A null rule means it has not arrived yet or was never delivered; every field then counts
        // as optional and the form can be submitted.
        if (null == mRule) {
            return true;
        }

        // 联系方式
        String contactRequired = mRule.contact;
        // Only the exact string "required" triggers a check. "optional", an unknown value or a
        // missing value all skip it.
        if (!TextUtils.isEmpty(contactRequired) && contactRequired.equals("required")) {
            // 必填，则检查联系方式是否填写
            String value = mContactInputField.getText().toString();
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }

        // 描述
        String descriptionRequired = mRule.comment;
        if (!TextUtils.isEmpty(descriptionRequired) && descriptionRequired.equals("required")) {
            // 必填，则检查描述是否填写
            String value = mDescriptionInputField.getText().toString();
            // A required description must be 5 to 300 characters inclusive. For example, 4
            // characters fails, 5 passes and 301 fails. The isEmpty test is already covered by the
            // length < 5 test.
            if (TextUtils.isEmpty(value) || value.length() < 5 || value.length() > 300) {
                return false;
            }
        }

        // 照片
        String photoRequired = mRule.picture;
        // hasPhotoInternal is inherited from the base page and decides whether a photo has been
        // chosen.
        if (!TextUtils.isEmpty(photoRequired) && photoRequired.equals("required")) {
            // 必填，则必须要选择照片
            if (!hasPhotoInternal()) {
                return false;
            }
        }

        // 完美通过所有检查，支持提交
        return true;
    }

    /**
     * 提交反馈
     */
    @Override
    protected void submit() {
        Logs.d("TwiceFeedback", "submit()");
        // If a required field is missing, only a toast is shown and no request is sent.
        if (!isCommitable()) {
            ToastHelper.showLongToast(getString(R.string.must_input_toast));
        } else {

            TwiceFeedbackRequestor requestor = new TwiceFeedbackRequestor(getContext());

            // 添加基础参数
            requestor.addBasicParameter(mRecordId);

            // 联系方式
            if (mContactInputField != null) {
                String value = mContactInputField.getText().toString();
                if (!TextUtils.isEmpty(value)) {
                    // Empty inputs are left out of the request entirely rather than sent as empty
                    // strings.
                    requestor.addRequestEnity("contact", value);
                }
            }

            // 描述
            if (mDescriptionInputField != null) {
                String value = mDescriptionInputField.getText().toString();
                if (!TextUtils.isEmpty(value)) {
                    requestor.addRequestEnity("description", value);
                }
            }

            // 图片
            HashMap<String, File> fileHashMap = new HashMap<String, File>();
            // attachPictureFiles fills the map with the chosen picture files, keyed by parameter
            // name.
            attachPictureFiles(fileHashMap);

            // The string params are copied into an Object-valued map so that File values can sit
            // beside them. putAll runs after the copy, so a file would replace a string param that
            // has the same key.
            Map<String, Object> param = new HashMap<String, Object>(requestor.getParams());
            if (!fileHashMap.isEmpty()) {
                param.putAll(fileHashMap);
            }

            // 开始提交二次反馈
            FeedbackNetworkManager.sendTwiceFeedbackReport(new SNSBaseCallback<JSONObject>() {
                @Override
                @Callback.Loading
                public void callback(JSONObject o) {
                    Logs.d("TwiceFeedback", "submit() -> callback()");
                    ToastHelper.showToast(TwiceReportCommitFragment.this.getString(R.string.activities_commit_success));
                    // OK is set before finishFragment so that the result is in place when the page
                    // closes.
                    TwiceReportCommitFragment.this.setResult(NodeFragment.ResultType.OK);
                    TwiceReportCommitFragment.this.finishFragment();
                }

                public void error(ServerException se) {
                    // 反馈失败
                    Logs.d("TwiceFeedback", "submit() -> error(), " + se.getMessage() + ", " + se.getCode());
                    // Code 14 is handled the same way as in the rule callback: the page closes
                    // with CANCEL. Any other error shows the server message and leaves the form
                    // open, so the user can try again.
                    if (se.getCode() == 14) {
                        TwiceReportCommitFragment.this.setResult(NodeFragment.ResultType.CANCEL);
                        TwiceReportCommitFragment.this.finishFragment();
                    } else {
                        ToastHelper.showToast(se.getLocalizedMessage());
                    }
                }
            }, requestor.getURL(), param);
        }
    }

    @Override
    protected void onCommitFinish() {
        // Hands the original node arguments back with the OK result, so the receiver can see which
        // record and type were handled.
        setResult(NodeFragment.ResultType.OK, getNodeFragmentArguments());
    }

    /**
     * 设置二次反馈规则
     */
    private void setRule(TwiceFeedbackRule rule) {
        // A null rule is ignored, so any rule already stored is kept.
        if (null == rule) {
            return;
        }
        Logs.d("TwiceFeedback", "TwiceReportCommitFragment#setRule, rule: " + rule.toString());
        mRule = rule;
    }

    /**
     * 根据服务端返回的规则，更新UI
     */
    private void updateUI() {

        // View visibility is changed through runOnUiThread, since Android views may only be
        // touched on the UI thread. This reads mRule, so setRule must run first.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 联系方式
                String contactRequired = mRule.contact;
                if (!TextUtils.isEmpty(contactRequired)) {
                    // "required" shows the marker and "optional" makes it INVISIBLE, which keeps
                    // its layout space. Any other value leaves the marker as it was.
                    if (contactRequired.equals("required")) {
                        // 必填
                        mContactMustInputView.setVisibility(View.VISIBLE);
                    } else if (contactRequired.equals("optional")) {
                        // 选填
                        mContactMustInputView.setVisibility(View.INVISIBLE);
                    }
                }

                // 描述
                String descriptionRequired = mRule.comment;
                if (!TextUtils.isEmpty(descriptionRequired)) {
                    if (descriptionRequired.equals("required")) {
                        // 必填
                        mDescriptionMustInputView.setVisibility(View.VISIBLE);
                    } else if (descriptionRequired.equals("optional")) {
                        // 选填
                        mDescriptionMustInputView.setVisibility(View.INVISIBLE);
                    }
                }

                // 照片
                String photoRequired = mRule.picture;
                if (!TextUtils.isEmpty(photoRequired)) {
                    // Picture has three states. "required" shows both the marker and the layout,
                    // and "optional" keeps the layout but hides the marker.
                    if (photoRequired.equals("required")) {
                        // 必填
                        mPhotoMustInputView.setVisibility(View.VISIBLE);
                        mPhotoLayout.setVisibility(View.VISIBLE);
                    } else if (photoRequired.equals("optional")) {
                        // 选填
                        mPhotoMustInputView.setVisibility(View.INVISIBLE);
                        mPhotoLayout.setVisibility(View.VISIBLE);
                    } else if (photoRequired.equals("hidden")) {
                        // "hidden" removes the whole photo area with GONE and does not touch the
                        // marker inside it.
                        mPhotoLayout.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * 二次反馈规则回调
     */
    private static class TwiceFeedbackRuleCallback extends SNSBaseCallback<TwiceFeedbackRule> {

        /**
         * If get() returns null, the fragment has been collected and the server reply is dropped.
         */
        WeakReference<TwiceReportCommitFragment> fragmentWeakReference;

        TwiceFeedbackRuleCallback(TwiceReportCommitFragment fragment) {
            fragmentWeakReference = new WeakReference<TwiceReportCommitFragment>(fragment);
        }

        public void error(ServerException se) {
            // For code 14 the page closes with CANCEL, provided the fragment still exists. Any
            // other code only shows a toast and leaves mRule null, which makes every field
            // optional.
            if (se.getCode() == 14) {
                TwiceReportCommitFragment fragment = fragmentWeakReference.get();
                if (fragment != null) {
                    fragment.setResult(NodeFragment.ResultType.CANCEL);
                    fragment.finishFragment();
                }
            } else {
                ToastHelper.showToast(se.getLocalizedMessage());
            }
        }

        @Override
        @Callback.Loading
        public void callback(TwiceFeedbackRule twiceFeedbackRule) {
            TwiceReportCommitFragment fragment = fragmentWeakReference.get();
            // A missing rule leaves the form as it is; updateUI() needs mRule set.
            if (fragment != null && twiceFeedbackRule != null) {
                fragment.setRule(twiceFeedbackRule);
                fragment.updateUI();
            }
        }
    }
}
