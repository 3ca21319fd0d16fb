/*
 * Shows a confirmation screen after a submission and offers login to claim a payout tied to the
 * navigation record passed as "naviData". A successful login waits 500 ms, then sends the record
 * id through CC.get while a cancelable progress dialog is shown. Response code 1 stores done_days,
 * deletes the record, closes this page after 500 ms, and opens ApplyPayForResultFragment 500 ms
 * after that. Code 101 and all other codes only show a toast. Request code 10001 makes back and
 * close finish with OK instead of closing the top page.
 */
package com.autonavi.mine.feedback.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.map.widget.ProgressDlg;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.payfor.ApplyPayForResultFragment;
import com.autonavi.mine.feedback.payfor.data.ApplyAssociatParams;
import com.autonavi.minimap.payfor.data.PayforNaviData;

import org.json.JSONObject;

public class SubmitSuccessFragment extends NodeFragment implements View.OnClickListener {
    public static final String KEY_NAVA_DATA = "naviData";
	
	private View title_btn_left;
	private TextView payforCashTv;
	private PayforNaviData naviData;
	private View loginBtn;
	private ProgressDlg progressDialog;
	/**
	 * Created in onCreateView on the UI thread; every delayed step in this class is posted through
	 * it.
	 */
	private Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    naviData = (PayforNaviData) getNodeFragmentArguments().get(KEY_NAVA_DATA);
	    
		View rootView = inflater.inflate(R.layout.activities_submit_success_dialog, container, false);
		
		handler = new Handler();
		
		initWidget(rootView);
		
		return rootView;
	}
    @Override
    public ON_BACK_TYPE onBackPressed() {
        // Finishing with OK here and returning TYPE_IGNORE stops the default back handling from
        // running as well.
        if (getRequestCode() == 10001) {
            setResult(ResultType.OK);
            finishFragment();
            return ON_BACK_TYPE.TYPE_IGNORE;
        }else{
            return super.onBackPressed();
        }
    }
	@Override
	public void onClick(View v) {
		if (v == title_btn_left) {
            if (getRequestCode() == 10001) {
                setResult(ResultType.OK);
                finishFragment();
            }else{
                CC.closeTop();
            }
        } else if (v == loginBtn) {
            // 登录
            CC.getAccount().login(new Callback<Boolean>() {

                @Override
                public void callback(Boolean isLogin) {
                    // A null or false login result does nothing, and login errors are ignored, so
                    // the user stays on this page.
                    if (isLogin != null && isLogin) {
                        handler.postDelayed(new Runnable() {
                            
                            @Override
                            public void run() {
                                associatPayforInfo();
                            }
                        }, 500);
                    }
                }

                @Override
                public void error(Throwable ex, boolean isCallbackError) {
                }
            });
        }
	}
    
    private void associatPayforInfo() {
        ApplyAssociatParams applyAssociatParams = new ApplyAssociatParams();
        applyAssociatParams.record_id = naviData.recordId;
        // The cancelable handle from CC.get is passed to the progress dialog, so cancelling the
        // dialog cancels this request.
        Callback.Cancelable callback = CC.get(new Callback<JSONObject>() {

            @Override
            public void callback(JSONObject jsonObject) {
                dismissProgressDialog();

                // optInt yields 0 for a missing code, which falls into the generic network-error
                // toast.
                int code = jsonObject.optInt("code");
                if (code == 1) { // 成功
                    naviData.doneDays = jsonObject.optInt("done_days");
                    // The record is deleted, but the in-memory object, now with doneDays set, is
                    // still handed to the result page.
                    naviData.delete();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        	// 关闭本页面
                        	CC.closeTop();
                            // Nested delay: the result page opens 500 ms after this page closes,
                            // about 1 s after the response.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NodeFragmentBundle bundle = new NodeFragmentBundle();
                                    bundle.putObject("payforNaviData", naviData);
                                    startFragment(ApplyPayForResultFragment.class, bundle);
                                }
                            }, 500);
                        }
                    }, 500);

                } else if (code == 101) { // 奖金已申领
                    ToastHelper.showLongToast(CC.getApplication().getString(R.string.activities_cannot_apply_payfor));
                } else {
                    ToastHelper.showLongToast(CC.getApplication().getString(R.string.ic_net_error_tipinfo));
                }
            }

            @Override
            public void error(Throwable ex, boolean isCallbackError) {
                dismissProgressDialog();
                ToastHelper.showLongToast(CC.getApplication().getString(R.string.ic_net_error_tipinfo));
                ex.printStackTrace();
            }
        }, applyAssociatParams);

        showProgressDialog(callback, R.string.activities_applying_payfor);
    }
    
    private void showProgressDialog(Callback.Cancelable callback, int stringResId) {
        showProgressDialog(callback, getContext().getString(stringResId));
    }
    
    /**
     * Replaces the progressDialog field on each call; the cancel listener forwards a user cancel
     * to the pending request.
     */
    private void showProgressDialog(final Callback.Cancelable callback, String message) {
        progressDialog = new ProgressDlg(getActivity());
        progressDialog.setMessage(message);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.cancel();
                }
            }
        });
        progressDialog.show();
    }
    
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a repeated dismiss, from either the success or the error
            // path, do nothing.
            progressDialog = null;
        }
    }
	
	/**
	 * 初始化widget
	 * 
	 * @param rootView
	 */
	private void initWidget(View rootView) {
        title_btn_left = rootView.findViewById(R.id.title_btn_left);
        TextView title_text_name = (TextView) rootView.findViewById(R.id.title_text_name);
        title_text_name.setText(R.string.activities_commit_success);
        
        loginBtn = rootView.findViewById(R.id.loginBtn);
		
		payforCashTv = (TextView) rootView.findViewById(R.id.payforCashTv);
		
		setWidgetListener();
		
		setWidgetContent();
	}
	
	/**
	 * 设置widget内容
	 */
	private void setWidgetContent() {
	    if (payforCashTv != null) {
	        
	        // When isNeedShowMoney accepts the amount, it is formatted into an HTML string;
	        // otherwise a text without the amount is shown.
	        if (PayforNaviData.isNeedShowMoney(naviData.moneyMaypayed)) {
	            Spanned moneySpanned = Html.fromHtml(getString(R.string.activities_need_login_to_get_payed, naviData.moneyMaypayed));
	            payforCashTv.setText(moneySpanned);
            } else {
                payforCashTv.setText(R.string.activities_need_login_to_get_payed_without_count);
            }
	    }
	}
	/**
	 *  设置widget事件监听<br/>
	 */
	private void setWidgetListener() {
		if (title_btn_left != null) {
			title_btn_left.setOnClickListener(this);
		}
		
		if (loginBtn != null) {
		    loginBtn.setOnClickListener(this);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}
