/*
 * Shows the result page after a pay-for claim has been applied for, filled from a PayforNaviData
 * object passed in the fragment arguments. onViewCreated reads that object before initWidget runs,
 * because the audit tip, the money text and the share URL all come from it. Clicks lead to one of
 * three actions: unwinding the fragment stack, opening an activities web page, or sharing. A
 * progress dialog helper keeps at most one dialog referenced at a time, and cancelling that dialog
 * cancels the pending request handle.
 */
package com.autonavi.mine.feedback.payfor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.refactshare.CommonShareUtil;
import com.autonavi.common.refactshare.ShareType;
import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.common.utils.FileUtil;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.map.widget.ProgressDlg;
import com.autonavi.mine.R;
import com.autonavi.minimap.payfor.data.PayforNaviData;
import com.autonavi.sdk.http.app.ConfigerHelper;

import java.io.File;

/**
 * Handles its own button clicks, so each listener set in setWidgetListener routes back into
 * onClick.
 */
public class ApplyPayForResultFragment extends NodeFragment implements View.OnClickListener {
    public static final String KEY_PAY_FOR_NAVI_DATA = "payforNaviData";
    /**
     * Path of the bundled share image, copied into the cache directory the first time a share is
     * requested.
     */
    private static final String WEIBO_PIC_PATH = "drawable/activities_weibo_share_pic.jpg";

    View back_amap;
    View look_over_activities;

    private PayforNaviData mPayforNaviData;

    TextView payforCashTv;
    View shareTv;

    private boolean mRequestShortUrl = false;
    /**
     * Request handle that the progress dialog's cancel listener cancels, if it is set.
     */
    private Callback.Cancelable cancelable;

    /**
     * Copied from the navi data in setWidgetContent and handed to the share call as the link to
     * share.
     */
    private String mShareUrl = null;

    private ProgressDlg mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activities_apply_pay_for_result_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The argument object must be read here, before initWidget, since the audit tip text
        // formats its doneDays field.
        mPayforNaviData = (PayforNaviData) getNodeFragmentArguments().getObject(KEY_PAY_FOR_NAVI_DATA);
        initWidget(view);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initWidget.
        if (v == back_amap) {
            // Uses the same step count as onBackPressed, so the back button and the hardware back
            // key unwind the same way.
            finishFragmentByStep(4);
        } else if (v == look_over_activities) {
            // Clears the stack down to the root first, so the web page opens directly above the
            // root.
            finishAllFragmentsWithoutRoot();
            // The page path is appended to the configured activities base URL.
            String url = ConfigerHelper.getInstance().getActivitiesUrl()+ "/activity/payError/index.html";
            NodeFragmentBundle bundle = new NodeFragmentBundle("plugin.minimap.ExtendWeb", "com.autonavi.minimap");
            bundle.putString("url", url);
            bundle.putBoolean("show_right_btn_for_other", false);
            bundle.putBoolean("show_bottom_bar", false);
            bundle.putBoolean("show_loading_anim", false);
            startFragment(bundle);
        } else if (v == shareTv) {
            showShareDlg();
        }
    }

    @Override
    public ON_BACK_TYPE onBackPressed() {
        finishFragmentByStep(4);
        return super.onBackPressed();
    }

    private void initWidget(View view) {
        view.findViewById(R.id.title_btn_left).setVisibility(View.GONE);
        back_amap = view.findViewById(R.id.back_amap);
        look_over_activities = view.findViewById(R.id.look_over_activities);
        ((TextView) view.findViewById(R.id.title_text_name)).setText(R.string.oper_result);

        ((TextView)view.findViewById(R.id.txt_payfor_audit_tips)).setText(getString(R.string.activities_applied_payfor_audit_tips, mPayforNaviData.doneDays));
        payforCashTv = (TextView) view.findViewById(R.id.payforCashTv);
        shareTv = view.findViewById(R.id.shareTv);

        Spanned spanned = Html.fromHtml(getString(R.string.activities_friends));
        TextView timeRemindTv = (TextView) view.findViewById(R.id.friends_text);
        timeRemindTv.setText(spanned);

        // Listeners are attached before the content is filled in, and both steps guard against
        // null views.
        setWidgetListener();
        setWidgetContent();
    }

    private void setWidgetContent() {
        // If the data or the view is missing, the money text and mShareUrl are left unchanged, and
        // mShareUrl stays null.
        if (mPayforNaviData != null && payforCashTv != null) {
            mShareUrl = mPayforNaviData.shareUrl;
            double money = mPayforNaviData.moneyMaypayed;
            // When isNeedShowMoney accepts the amount, the HTML string formats it in. Otherwise a
            // fixed string without an amount is shown.
            if (PayforNaviData.isNeedShowMoney(money)) {
                Spanned spanned = Html.fromHtml(getString(R.string.activities_apply_maypayed_money_html, money));
                payforCashTv.setText(spanned);
            } else {
                payforCashTv.setText(R.string.activities_apply_maypayed_money_html_without_count);
            }
        }
    }

    private void setWidgetListener() {
        if (back_amap != null) {
            back_amap.setOnClickListener(this);
        }
        if (look_over_activities != null) {
            look_over_activities.setOnClickListener(this);
        }
        if (shareTv != null) {
            shareTv.setOnClickListener(this);
        }
    }

    private void showShareDlg() {
        // The cached copy is reused if it exists. Only a missing file triggers the asset copy.
        File weiboPicFile = new File(FileUtil.getCacheDir(), "activities_weibo_share_pic.jpg");
        if (!weiboPicFile.exists()) {
            try {
                FileUtil.copy(getContext(), WEIBO_PIC_PATH, weiboPicFile);
            } catch (Exception e) {
                CatchExceptionUtil.normalPrintStackTrace(e);
                ToastHelper.showLongToast(getString(R.string.oper_share_err));
                return;
            }
        }
        ShareType shareType = new ShareType();
        // These entry codes are passed unchanged to ShareType, which controls which share entries
        // are visible.
        int[] array = new int[3];
        array[0] = 5;
        array[1] = 3;
        array[2] = 4;
        shareType.setVisibleEntries(array);
        // The amount is turned into text by string concatenation, so a moneyMaypayed of 12.5 is
        // passed as "12.5".
        CommonShareUtil.sharePayForContent(getContext(), shareType, mShareUrl, ""+mPayforNaviData.moneyMaypayed, weiboPicFile.getAbsolutePath());
    }

    protected void showProgressDialog(String text) {
        try {
            // Any earlier dialog is dismissed first, so replacing mProgressDialog never leaves an
            // older dialog still showing.
            dismissProgressDialog();
            String str = "";
            // Null or empty text becomes "", so the dialog always receives a non-null message.
            if (!TextUtils.isEmpty(text)) {
                str = text;
            }
            mProgressDialog = new ProgressDlg(CC.getTopActivity(), str, "");
            mProgressDialog.setCancelable(true);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancelable != null) {
                        cancelable.cancel();
                    }
                }
            });
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the reference makes repeated dismiss calls do nothing.
            mProgressDialog = null;
        }
    }
}
