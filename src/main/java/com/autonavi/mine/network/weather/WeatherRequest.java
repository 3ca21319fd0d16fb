/*
 * Weather info request parameters with the same path, host, signing key and defaults as
 * WeatherParam. The flags are sent as strings, except today, which is a boolean defaulting to
 * false.
 */
package com.autonavi.mine.network.weather;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(url = "ws/valueadded/weather/info/?", host = "aos_url",
builder = AosURLBuilder.class,
sign = "adcode")
public class WeatherRequest implements ParamEntity {
	
	/**
	 * Stays null until the caller sets it; it is the only signed field.
	 */
	public String adcode = null; //位置的adcode
	public boolean today = false; // 是否只返回今天的天气
	public String traffic_restrict = "1";// 是否返回限行信息
	public String pic = "5"; // 是否返回天气图片。
	public String index = "true"; // 是否返回生活指数
	public String pm25 = "1"; // 是否返回PM2.5数据
	public String bg = "1"; // 是否返回背景图片
}
