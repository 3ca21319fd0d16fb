/*
 * Parses a paged feedback list response into a FeedBackListBean. Envelope fields are read from the
 * top level, and paging counts and records come from the optional "data" object. Each record
 * becomes a FeedBackBean with an optional list of typed awards. Null input gives null. Otherwise a
 * bean is always returned, and a missing "data" object leaves the counts at zero and datas null.
 */
package com.autonavi.mine.feedback.model;

import com.autonavi.common.URLBuilder;
import com.autonavi.common.utils.Logs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackParser implements URLBuilder.ResultParser<FeedBackListBean> {
	
	private final static String KEY_COINS = "coins";
	private final static String KEY_CASH = "quids";
	
	// 服务类返回key
	private final static String KEY_CONTRIBUTION_TIP = "contributes";
	@Override
	public FeedBackListBean parse(JSONObject dataSource) {		
		if(dataSource == null)
			return null;
		Logs.d("FeedBackParser", dataSource.toString());
		FeedBackListBean bean = new FeedBackListBean();		
		bean.code = dataSource.optInt("code");
		bean.timestamp = dataSource.optString("timestamp");
		bean.version = dataSource.optString("version");
		// optInt yields 0 when "result" is absent, so only an explicit 1 marks success.
		bean.successful = dataSource.optInt("result") == 1;
		bean.errorMessage = dataSource.optString("message");
		JSONObject data = dataSource.optJSONObject("data");
		if(data != null){
			bean.count = data.optInt("count");
			bean.totalPage = data.optInt("total_page");
			bean.totalCount = data.optInt("total_count");			
			JSONArray array = data.optJSONArray("records");
			if(array != null){
				// datas is created only when "records" exists, so it is null rather than empty
				// when that key is absent.
				bean.datas = new ArrayList<FeedBackBean>();
				int count = array.length();
				for(int i = 0; i < count; i++){
					// The try is per record: a non-object record or award entry throws, that
					// record is skipped before being added, and later records are still parsed.
					try {
						JSONObject jb = array.getJSONObject(i);
						FeedBackBean itemBean = new FeedBackBean();
						itemBean.recordId = jb.optString("record_id");
						itemBean.updateTime = jb.optString("latest_update");
						itemBean.title = jb.optString("title");	
						itemBean.state = FeedBackBean.FeedBackState.getStateByString(jb.optString("status_code"));
						itemBean.status_text = jb.optString("status_text");
						itemBean.contributionTip = jb.optString("contributes");
						
						JSONArray jaward = jb.optJSONArray("award");
						if(jaward != null){
							itemBean.awards = new ArrayList<FeedBackBean.Award>();
							int jlength = jaward.length();
							for(int j = 0; j < jlength; j++){
								JSONObject ja = jaward.getJSONObject(j);
								FeedBackBean.Award award = itemBean.getNewAward();
								
								// optString returns an empty string for a missing type, so equals
								// is never called on null.
								String type = ja.optString("type");
								// Only "coins" and "quids" are recognised. Any other type leaves
								// award.type as getNewAward set it, yet the award is still added.
								if(type.equals(KEY_COINS)){
									award.type = FeedBackBean.AwardType.COIN;
								}else if(type.equals(KEY_CASH)){
									award.type = FeedBackBean.AwardType.CASH;
								}
								// A missing amount becomes 0.
								award.amount = ja.optInt("amount");
								itemBean.awards.add(award);
							}
						}
						bean.datas.add(itemBean);
					} catch (JSONException e) {
						e.printStackTrace();
					}					
				}				
			}
		}
		return bean;
	}
	
}
