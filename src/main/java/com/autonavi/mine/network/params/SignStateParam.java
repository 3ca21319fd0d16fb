package com.autonavi.mine.network.params;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

/**
 * 用户签到状态参数
 */
@URLBuilder.Path(url = "ws/checkin/records/?", host = "aos_sns_url",
builder = AosURLBuilder.class,
sign = "tid")
public class SignStateParam implements ParamEntity {
	/**
	 * 用户TID
	 */
	public String tid;

}
