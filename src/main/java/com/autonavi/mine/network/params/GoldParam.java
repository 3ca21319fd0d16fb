/*
 * Query parameters for the credit lookup on the aos_sns_url host. The annotation names ts and
 * activity as the fields used for the request signature.
 */
package com.autonavi.mine.network.params;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

/**
 * 钻石数参数
 */
@URLBuilder.Path(url = "ws/credit/mycredit/?", host = "aos_sns_url",
builder = AosURLBuilder.class,
sign = {"ts", "activity"})
public class GoldParam implements ParamEntity {
	/**
	 * 时间戳
	 */
	public String ts;
	
	public String activity;

}
