/*
 * Turns a feedback detail response into a FeedBackDetailList. An optional "detail" object fills
 * mDetailInfo and, when present, its extra info. Each entry of the required "data" array then
 * becomes a FeedBackDetailBean. Null input or any JSONException gives null, and any detail already
 * parsed is dropped with it.
 */
package com.autonavi.mine.feedback.model;

import com.autonavi.common.URLBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackDetailParser implements URLBuilder.ResultParser<FeedBackDetailList> {

	@Override
	public FeedBackDetailList parse(JSONObject json) {
		if (json != null) {
			FeedBackDetailList list = new FeedBackDetailList();
			JSONObject detail = json.optJSONObject("detail");
			if(detail!=null){
				list.mDetailInfo = new FeedBackDetailInfo();
				list.mDetailInfo.userDesc = detail.optString("user_desc");
				list.mDetailInfo.time = detail.optString("time");
				list.mDetailInfo.title = detail.optString("title");
				list.mDetailInfo.type = detail.optString("type");
				JSONObject extra = detail.optJSONObject("extra_info");
				if(extra!=null){
					list.mDetailInfo.extraInfo = new FeedBackDetailInfo.ExtraInfo();
					list.mDetailInfo.extraInfo.correctName = extra.optString("correct_name");
					list.mDetailInfo.extraInfo.correctAddress = extra.optString("correct_address");
					list.mDetailInfo.extraInfo.belongLine = extra.optString("belong_line");
					list.mDetailInfo.extraInfo.tel = extra.optString("tel");
					list.mDetailInfo.extraInfo.contact = extra.optString("contact");
				}
			}
			
			JSONArray data;
			try {
				// getJSONArray throws when "data" is missing or is not an array, so the catch
				// turns that case into a null result.
				data = json.getJSONArray("data");
				if (data != null) {

					for (int i = 0; i < data.length(); i++) {
							FeedBackDetailBean bean = new FeedBackDetailBean();
							// A non-object entry throws here and abandons the whole list, not just
							// that entry.
							JSONObject jb = data.getJSONObject(i);
							bean.message = jb.optString("msg");
							// The status_code string is mapped to a FeedBackState by
							// FeedBackBean's lookup.
							bean.state = FeedBackBean.FeedBackState
									.getStateByString(jb
											.optString("status_code"));
							bean.status_text = jb.optString("status_text");
							bean.time = jb.optString("time");
							bean.contributes = jb.optString("contributes");
							list.mdatas.add(bean);
						}
					return list;
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached for null input or after any JSONException above.
		return null;
	}

}
