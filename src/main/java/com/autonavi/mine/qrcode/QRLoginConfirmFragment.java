/*
 * Confirms a login that was started by scanning a QR code. The code id arrives in the fragment
 * arguments at creation, and tapping confirm posts it to the confirm endpoint through
 * QRLoginParam. If the account is not logged in yet, the user first goes through account login,
 * and the request is posted only after that login reports success. The response code picks a
 * success or failure toast, and then the screen closes.
 */
package com.autonavi.mine.qrcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.utils.NetworkUtil;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.mine.R;
import com.autonavi.mine.util.ResUtil;
import com.autonavi.plugin.core.ctx.Plugin;

import org.json.JSONObject;

/**
 * 登录确认 
 */
public class QRLoginConfirmFragment extends NodeFragment implements View.OnClickListener {

    private Button mConfirmLogin;
    /**
     * Set once in onCreate. A null or empty value makes confirm show the relogin toast and close
     * instead of sending a request.
     */
    private String mQRCodeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQRCodeId = (String) getNodeFragmentArguments().get("qrcode_id");
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        mConfirmLogin = (Button) v.findViewById(R.id.action_confirm_login);
        mConfirmLogin.setOnClickListener(this);

        v.findViewById(R.id.title_btn_left).setOnClickListener(this);
        ((TextView) v.findViewById(R.id.title_text_name))
                .setText(R.string.qr_login_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_qr_login, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_confirm_login) {
            if (TextUtils.isEmpty(mQRCodeId)) {
                ToastHelper.showToast(ResUtil.getString(R.string.qr_relogin));
                finishFragment();
            } else {
                // A logged-in user goes straight to the request. Otherwise login runs first, and
                // the request is sent from its callback.
                if (!CC.getAccount().isLogin()) {
                    // With no network, login is not attempted and only the network error toast is
                    // shown.
                    if (NetworkUtil.isNetworkConnected(Plugin.getPlugin(this).getContext())) {//有网时去登录
                        CC.getAccount().login(null, new Callback<Boolean>() {
                            @Override
                            public void callback(Boolean isProcessed) {
                                // Only a true result goes on to the request. A false result leaves
                                // the screen open with no message.
                                if (isProcessed) {//登录成功
                                    startQRLoginRequest();
                                }
                            }

                            @Override
                            public void error(Throwable throwable, boolean isCallbackError) {

                            }

                        });
                    } else {
                        ToastHelper.showToast(getString(R.string.network_error_msg));
                    }
                } else {
                    startQRLoginRequest();
                }
            }
        } else if (v.getId() == R.id.title_btn_left) {
            finishFragment();
        }
    }

    /**
     * Sends the stored id through CC.post. The reply arrives asynchronously in QRLoginCallback,
     * which also supplies the loading message text.
     */
    private void startQRLoginRequest() {
        QRLoginParam param = new QRLoginParam();
        param.qrcode_id = mQRCodeId;
        CC.post(new QRLoginCallback(), param);
    }

    private class QRLoginCallback implements Callback.LoadingCallBack, Callback<JSONObject> {


        @Override
        public void callback(JSONObject data) {
            if (data != null) {
                int code = data.optInt("code");
                // Only code 1 counts as success. Any other value shows the failure toast,
                // including a missing code, which optInt reads as 0.
                if (code == 1) {
                    ToastHelper.showToast(ResUtil.getString(R.string.qr_login_success));
                } else {
                    ToastHelper.showToast(ResUtil.getString(R.string.qr_login_failed));
                }
                // The screen closes after either toast. A null response skips this branch, so the
                // screen stays open.
                finishFragment();
            }
        }

        @Override
        public void error(Throwable throwable, boolean isCallbackError) {

            // Unlike a received response, an error shows the failure toast but does not finish the
            // fragment.
            ToastHelper.showToast(ResUtil.getString(R.string.qr_login_failed));
        }

        @Override
        public String getLoadingMessage() {
            return ResUtil.getString(R.string.qr_login_loading);
        }
    }
}
