/*
 * Request parameters for the app-initialization call to the aos_url host. AosURLBuilder builds the
 * query from the public fields, and the annotation lists only sign for signing.
 */
package com.autonavi.mine.network.params;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(url = "ws/mapapi/appinit?", host = "aos_url",
builder = AosURLBuilder.class,
sign = "sign")
public class AppInitializeParam implements ParamEntity {
	/**
	 * Starts empty rather than null.
	 */
	public String sign = "";
	public String busver; // 公交版本号
	public String taxiver; // 主城打车版本号
	public String mapver;
	public String appver;	//应用版本号
	public String build;	//Build 编号
	public String type;	//模块名称
	public String longitude;
	public String latitude;
}
