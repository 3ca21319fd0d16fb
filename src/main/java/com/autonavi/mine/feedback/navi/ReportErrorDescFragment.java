/*
 * Navigation error report screen built on the shared commit fragment. onViewCreated reads a
 * ReportErrorBean from the arguments and rewrites the arguments with the navigation error type,
 * image path, sub-type id and a header that depends on that sub-type. submit fills the bean from
 * the form, saves it through the IReportErrorManager service, builds the upload request from it
 * and sends it. onCommitFinish marks the bean reported, saves it again and returns the arguments
 * as an OK result. submit and onCommitFinish both use the bean set in onViewCreated.
 */
package com.autonavi.mine.feedback.navi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.ErrorReportOneKey;
import com.autonavi.mine.feedback.ErrorType;
import com.autonavi.mine.feedback.fragment.ErrorReportCommitFragment;
import com.autonavi.minimap.basemap.errorback.inter.IReportErrorManager;
import com.autonavi.minimap.basemap.errorback.model.ReportErrorBean;
import com.autonavi.minimap.basemap.errorback.requestor.AosSnsErrorReportRequestor;

public class ReportErrorDescFragment extends ErrorReportCommitFragment {
    public static final String ARGUMENTS_KEY_REPORT_ERROR_BEAN = "ReportErrorDescFragment.ReportErrorBean";
    private ReportErrorBean bean;

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These argument edits come before the super call, so they are in place when the inherited
        // view setup runs.
        NodeFragmentBundle bundle = getNodeFragmentArguments();
        if (bundle != null) {
            this.bean = (ReportErrorBean) bundle.get(ARGUMENTS_KEY_REPORT_ERROR_BEAN);
            bundle.putObject("error_type", ErrorType.NAVING);
            if (this.bean != null) {
                bundle.putString("error_pic_path", this.bean.errorImgUrl);
                bundle.putInt("type_sub_id", this.bean.errortype);
                if (this.bean.errortype == SUB_ID_ELECTRIC_EYE_ERROR) {
                    bundle.putString("detail_top", getString(R.string.oper_error_type));
                } else if (this.bean.errortype == SUB_ID_BROADCAST_ERROR) {
                    bundle.putString("detail_top", getString(R.string.error_audio_navi_detail_top));
                } else {
                    // Clears any header left in the reused bundle, so sub-types other than
                    // electric eye and broadcast get none.
                    bundle.remove("detail_top");
                }
            }
        }
        super.onViewCreated(view, savedInstanceState);
        // Runs after the inherited setup, so the bean's error text is the title that stays on
        // screen.
        if (this.bean != null) {
            ((TextView) view.findViewById(R.id.title_tv)).setText(this.bean.getErrorText());
        }
    }

    /**
     * Contact is optional. A blank field leaves it as "" and skips validation, but a non-blank
     * value that fails the phone check shows a toast and returns before anything is saved or sent.
     */
    protected void submit() {
        String contact = "";
        if (!(this.mContact.getText() == null || TextUtils.isEmpty(this.mContact.getText().toString().trim()))) {
            contact = this.mContact.getText().toString().trim();
            if (!isCellPhoneNumberValid(contact)) {
                ToastHelper.showLongToast(getString(R.string.oper_input_contact));
                return;
            }
        }
        // The description is stored untrimmed, unlike the contact.
        this.bean.description = ((EditText) getView().findViewById(R.id.description)).getText().toString();
        this.bean.contact = contact;
        // Electric-eye and broadcast errors take the check string from the one-key detail view.
        // Detour and road-data errors use fixed strings, and other sub-types keep the bean's
        // existing chechStr.
        if (this.bean.errortype == SUB_ID_ELECTRIC_EYE_ERROR && this.mDetailView != null && (this.mDetailView instanceof ErrorReportOneKey)) {
            this.bean.chechStr = ((ErrorReportOneKey) this.mDetailView).getCheckString();
        } else if (this.bean.errortype == SUB_ID_BROADCAST_ERROR && this.mDetailView != null && (this.mDetailView instanceof ErrorReportOneKey)) {
            this.bean.chechStr = ((ErrorReportOneKey) this.mDetailView).getCheckString();
        } else if (this.bean.errortype == SUB_ID_DETOUR_ERROR) {
            this.bean.chechStr = SUB_ID_DETOUR_ERROR_STRING;
        } else if (this.bean.errortype == SUB_ID_ROAD_DATA_ERROR) {
            this.bean.chechStr = SUB_ID_ROAD_DATA_ERROR_STRING;
        }
        // Without the service, nothing is saved or uploaded and no message is shown.
        IReportErrorManager reportErrorManager = CC.getService(IReportErrorManager.class);
        if (reportErrorManager != null) {
            // The bean is saved before the request is built or sent, so the local record exists
            // even if the upload never completes.
            reportErrorManager.saveOrUpdate(this.bean);
            this.naviAttachJson = this.bean.expand;
            AosSnsErrorReportRequestor requestor = reportErrorManager.prpare(this.bean);
            // Stays -1 unless the detail view is a one-key view; the same error id goes to the
            // request and to the action log.
            int index = -1;
            if (!(this.mDetailView == null || !(this.mDetailView instanceof ErrorReportOneKey) || this.mDetailView == null)) {
                index = ((ErrorReportOneKey) this.mDetailView).getCheckIndex();
            }
            requestor.addRequestEnity("error_id", ErrorType.NAVING.getErrorID(this.bean.errortype, index));
            uploadIssue(requestor);
            actionLogCommit(ErrorType.NAVING.getErrorID(this.bean.errortype, index));
        }
    }

    /**
     * Marking reported as 1 and saving again updates the record saved in submit; the arguments go
     * back unchanged as the OK result.
     */
    protected void onCommitFinish() {
        this.bean.reported = 1;
        IReportErrorManager reportErrorManager = CC.getService(IReportErrorManager.class);
        if (reportErrorManager != null) {
            reportErrorManager.saveOrUpdate(this.bean);
        }
        setResult(NodeFragment.ResultType.OK, getNodeFragmentArguments());
    }
}
