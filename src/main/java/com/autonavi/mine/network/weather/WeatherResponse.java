/*
 * Result object that WeatherParser fills from the weather response with the city name, the per-day
 * forecast list, traffic restriction text and PM2.5.
 */
package com.autonavi.mine.network.weather;

import com.autonavi.common.URLBuilder;
import com.autonavi.mine.network.data.WeatherInfo;

import java.util.List;

@URLBuilder.ResultProperty(parser = WeatherParser.class)
public class WeatherResponse
{
	public String traffic_info;
	public String traffic_plate_no;
	public List<WeatherInfo> list = null;
	public String PM25 = "";
	/**
	 * WeatherParser never sets this field.
	 */
	public String adCode;

	public String cityName;
	public WeatherResponse() {

	}


}
