/*
 * Turns the user's feedback list response into a FeedBackListBean. It reads the top-level status
 * fields, the optional user info, and, from the "data" object, the paging counts plus one
 * FeedBackBean per record with its awards. A null root gives null. Absent sections leave their
 * fields unset; for example, datas stays null when there is no "records" array.
 */
package com.autonavi.mine.feedback.network;

import android.text.TextUtils;

import com.autonavi.common.URLBuilder;
import com.autonavi.common.utils.Logs;
import com.autonavi.mine.feedback.model.FeedBackBean;
import com.autonavi.mine.feedback.model.FeedBackListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackParser implements URLBuilder.ResultParser<FeedBackListBean> {
    public static final String TAG = "FeedBackParser";
    /**
     * Award type strings compared in parse; any other type leaves award.type as getNewAward set
     * it.
     */
    private static final String KEY_COINS = "coins";
    private static final String KEY_CASH = "quids";
    private static final String KEY_CONTRIBUTION_TIP = "contributes";

    @Override
    public FeedBackListBean parse(JSONObject root) {
        FeedBackListBean bean = null;
        if (root != null) {
            Logs.d(TAG, root.toString());
            bean = new FeedBackListBean();
            bean.code = root.optInt("code");
            bean.timestamp = root.optString("timestamp");
            bean.version = root.optString("version");
            // Success only when "result" is exactly 1; a missing key gives 0 and so false.
            bean.successful = root.optInt("result") == 1;
            bean.errorMessage = root.optString("message");
            JSONObject dataObject = root.optJSONObject("data");
            JSONObject userInfo = root.optJSONObject("userInfo");
            if (userInfo != null) {
                bean.userInfoBean = new FeedBackBean();
                bean.userInfoBean.userName = userInfo.optString("nickName");
                // Falls back to "userName" when "nickName" is missing or empty.
                if (TextUtils.isEmpty(bean.userInfoBean.userName)) {
                    bean.userInfoBean.userName = userInfo.optString("userName");
                }
                bean.userInfoBean.headerIconUrl = userInfo.optString("headUrl");
                bean.userInfoBean.helpOthersCount = userInfo.optInt("helpCount");
                bean.userInfoBean.userInfoUrl = userInfo.optString("action");
            }
            if (dataObject != null) {
                bean.count = dataObject.optInt("count");
                bean.totalPage = dataObject.optInt("total_page");
                bean.totalCount = dataObject.optInt("total_count");
                JSONArray jdata = dataObject.optJSONArray("records");
                if (jdata != null) {
                    bean.datas = new ArrayList<FeedBackBean>();
                    int length = jdata.length();
                    for (int index = 0; index < length; index++) {
                        // Each record has its own try, so one malformed record is skipped and the
                        // rest are still added.
                        try {
                            JSONObject jb = jdata.getJSONObject(index);
                            FeedBackBean itemBean = new FeedBackBean();
                            itemBean.recordId = jb.optString("record_id");
                            itemBean.updateTime = jb.optString("latest_update");
                            itemBean.title = jb.optString("title");
                            itemBean.state = FeedBackBean.FeedBackState.getStateByString(jb.optString("status_code"));
                            itemBean.status_text = jb.optString("status_text");
                            itemBean.contributionTip = jb.optString(KEY_CONTRIBUTION_TIP);
                            // awards stays unset when the record has no "award" array.
                            JSONArray jaward = jb.optJSONArray("award");
                            if (jaward != null) {
                                itemBean.awards = new ArrayList<FeedBackBean.Award>();
                                int jlength = jaward.length();
                                for (int jindex = 0; jindex < jlength; jindex++) {
                                    // A non-object award throws and drops this whole record,
                                    // because the add below is then never reached.
                                    JSONObject ja = jaward.getJSONObject(jindex);
                                    FeedBackBean.Award award = itemBean.getNewAward();
                                    String type = ja.optString("type");
                                    // optString returns an empty string for a missing key, so type
                                    // is never null here: "coins" maps to COIN and "quids" to
                                    // CASH.
                                    if (type.equals(KEY_COINS)) {//金币
                                        award.type = FeedBackBean.AwardType.COIN;
                                    } else if (type.equals(KEY_CASH)) {//现金(quids)
                                        award.type = FeedBackBean.AwardType.CASH;
                                    }
                                    award.amount = ja.optInt("amount");
                                    itemBean.awards.add(award);
                                }
                            }
                            // A record is added only after all of its awards have parsed.
                            bean.datas.add(itemBean);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        }
        return bean;
    }
}
