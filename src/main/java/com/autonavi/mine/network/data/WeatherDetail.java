/*
 * Holds a parsed weather result: the raw JSON object, traffic-restriction text and plate numbers,
 * per-day forecast entries, a PM2.5 string that defaults to empty, an area code and a city name.
 */
package com.autonavi.mine.network.data;

import com.autonavi.common.URLBuilder;
import com.autonavi.mine.network.WeatherParser;

import java.util.List;

import org.json.JSONObject;

@URLBuilder.ResultProperty(parser = WeatherParser.class)
public class WeatherDetail
{
	/**
	 * Parse Json Object
	 */
	public JSONObject jsonObject;

	public String traffic_info;
	public String traffic_plate_no;
	public List<WeatherInfo> list = null;
	public String PM25 = "";
	public String mAdcode;
	public String cityName;

	public WeatherDetail() {
		
	}

} // public class WeatherDetail {
