/*
 * Turns the feedback detail response into a FeedBackDetailList. The optional "detail" object
 * becomes mDetailInfo, each element of the "data" array becomes a FeedBackDetailBean in mdatas,
 * and "twice_feedback_flag" is copied over. A null root gives null.
 */
package com.autonavi.mine.feedback.network;

import com.autonavi.common.URLBuilder;
import com.autonavi.common.utils.Logs;
import com.autonavi.mine.feedback.model.FeedBackBean;
import com.autonavi.mine.feedback.model.FeedBackDetailBean;
import com.autonavi.mine.feedback.model.FeedBackDetailInfo;
import com.autonavi.mine.feedback.model.FeedBackDetailList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackDetailParser implements URLBuilder.ResultParser<FeedBackDetailList> {
    @Override
    public FeedBackDetailList parse(JSONObject root) {
        FeedBackDetailList bean = null;
        if (root != null) {
            bean = new FeedBackDetailList();

            // Detail is parsed before data and the flag is read last, so a failure in the data
            // array still leaves the detail and the flag filled.
            parseDetail(root, bean);
            parseData(root, bean);
            // optInt gives 0 when the key is missing or not a number.
            bean.twiceFeedbackFlag = root.optInt("twice_feedback_flag");
            Logs.d("TwiceFeedback", "get twice_feedback_flag: " + bean.twiceFeedbackFlag);
        }
        return bean;
    }

    private void parseData(JSONObject root, FeedBackDetailList listBean) {
        try {
            // getJSONArray throws when "data" is missing or not an array, and the catch below then
            // leaves mdatas without new items.
            JSONArray jsonArray = root.getJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    FeedBackDetailBean detailBeab = new FeedBackDetailBean();
                    // A non-object element throws and ends the loop; items added before it stay in
                    // the list.
                    JSONObject jb = jsonArray.getJSONObject(i);
                    detailBeab.message = jb.optString("msg");
                    detailBeab.status = jb.optInt("status");
                    // The status_code text is mapped to a state by getStateByString, while the
                    // numeric status is kept as well.
                    detailBeab.state = FeedBackBean.FeedBackState.getStateByString(jb.optString("status_code"));
                    detailBeab.status_text = jb.optString("status_text");
                    detailBeab.time = jb.optString("time");
                    detailBeab.contributes = jb.optString("contributes");
                    listBean.mdatas.add(detailBeab);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseDetail(JSONObject root, FeedBackDetailList listBean) {
        // A missing "detail" leaves mDetailInfo unset; missing string fields become empty strings
        // through optString.
        JSONObject jsonObject = root.optJSONObject("detail");
        if (jsonObject != null) {
            listBean.mDetailInfo = new FeedBackDetailInfo();
            listBean.mDetailInfo.userDesc = jsonObject.optString("user_desc");
            listBean.mDetailInfo.time = jsonObject.optString("time");
            listBean.mDetailInfo.title = jsonObject.optString("title");
            listBean.mDetailInfo.type = jsonObject.optString("type");
            // extraInfo is created only when "extra_info" is a JSON object.
            JSONObject extra_info = jsonObject.optJSONObject("extra_info");
            if (extra_info != null) {
                listBean.mDetailInfo.extraInfo = new FeedBackDetailInfo.ExtraInfo();
                listBean.mDetailInfo.extraInfo.correctName = extra_info.optString("correct_name");
                listBean.mDetailInfo.extraInfo.correctAddress = extra_info.optString("correct_address");
                listBean.mDetailInfo.extraInfo.belongLine = extra_info.optString("belong_line");
                listBean.mDetailInfo.extraInfo.tel = extra_info.optString("tel");
                listBean.mDetailInfo.extraInfo.contact = extra_info.optString("contact");
            }
        }
    }
}
