/*
 * Static helpers that send feedback actions. Each builds its request object, or takes a URL and a
 * parameter map, and posts it through CC.post with the given callback or an inline one. Each
 * returns the Cancelable so the caller can cancel the request. The satisfaction and urge requests
 * refresh the open feedback detail page through FeedBackDetailManager on success. The rule and
 * second-feedback requests hand their responses to the caller's callback.
 */
package com.autonavi.mine.feedback.network;

import android.support.annotation.NonNull;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.utils.Logs;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.aui.FeedBackDetailManager;
import com.autonavi.mine.feedback.model.TwiceFeedbackRule;
import com.autonavi.minimap.net.manager.callback.SNSBaseCallback;
import com.autonavi.plugin.core.ctx.Plugin;
import com.autonavi.sdk.http.app.ServerException;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 协议分离
 */
public class FeedbackNetworkManager {
    public static Callback.Cancelable sendReportSatisfaction(String id) {
        Callback<JSONObject> callback = new SNSBaseCallback<JSONObject>() {

            @Override
            public void callback(JSONObject model) {
                Logs.d("TwiceFeedback", "Satisfy responsed.");
                // On success it shows a confirmation toast, then reloads the detail page so it
                // shows the new state.
                ToastHelper.showToast(Plugin.getPlugin(this).getContext().getString(R.string.feedback_satisfy_response));
                FeedBackDetailManager.getInstance().reloadFragment();
            }

            public void error(ServerException nodeServerException) {
                Logs.d("TwiceFeedback", "Satisfy response goes to error().");
                // Error code 14 is passed over without a toast; any other code shows the server's
                // message.
                if(nodeServerException.getCode() != 14){
                    ToastHelper.showToast(nodeServerException.getLocalizedMessage());
                }
            }
        };
        FeedbackReportSatisfactionParam param =
                new FeedbackReportSatisfactionParam();
        param.record_id = id;
        return CC.post(callback, param);
    }

    public static Callback.Cancelable sendUrgnFeedback(String record_id) {
        Callback<JSONObject> callback = new SNSBaseCallback<JSONObject>() {

            @Override
            public void callback(JSONObject feedbackDetailUrgn) {
                //刷新页面
                FeedBackDetailManager.getInstance().reloadFragment();
            }

            public void error(ServerException nodeServerException) {
                // Any failure shows the same check-network text, whatever the server code.
                ToastHelper.showToast(Plugin.getPlugin(this).getContext().getString(R.string.feedback_fail_check_network));
            }
        };
        FeedbackDetailUrgnDispossParam param =
                new FeedbackDetailUrgnDispossParam();
        param.record_id = record_id;
        return CC.post(callback, param);
    }

    public static Callback.Cancelable sendRequestForTwiceCommentRule(SNSBaseCallback<TwiceFeedbackRule> callback,
                                                            @NonNull String record_id, String type) {
        // 向服务器请求二次评论规则
        FeedBackTwiceCommentRuleParam param = new FeedBackTwiceCommentRuleParam();
        param.record_id = record_id;
        param.type = type;
        // The response is parsed into the caller's callback type, TwiceFeedbackRule.
        return CC.post(callback,param);
    }

    public static Callback.Cancelable sendTwiceFeedbackReport(SNSBaseCallback<JSONObject> callback, String url,
                                                     Map<String, Object> params) {
        // 向服务器发送二次反馈评论
        return CC.post(callback, url, params);
    }

}
