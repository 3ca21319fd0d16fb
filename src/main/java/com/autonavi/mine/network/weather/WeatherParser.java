/*
 * Turns the weather response JSON into a WeatherResponse. parse reads the weather object, then
 * parseData builds one WeatherInfo per forecast entry. parseLiving then attaches living-index
 * records to those entries by position, and parseTraffic and parserAirQuality copy the restriction
 * and PM2.5 strings. parseData has to run before parseLiving, which indexes into the list
 * parseData builds. Both catch every exception and do nothing, so a malformed entry stops the
 * filling but parse still returns the partly filled response.
 */
package com.autonavi.mine.network.weather;

import com.autonavi.common.URLBuilder;
import com.autonavi.mine.R;
import com.autonavi.mine.network.data.WeatherInfo;
import com.autonavi.mine.util.ResUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherParser implements URLBuilder.ResultParser<WeatherResponse> {

	@Override
	public WeatherResponse parse(JSONObject mDataObject) {
		WeatherResponse weatherDetail = new WeatherResponse();
		
		// If the weather key is missing, weatherObject is null and the reads on it below throw out
		// of parse.
		JSONObject weatherObject = mDataObject.optJSONObject("weather");
		weatherDetail.cityName = mDataObject.optString("city", "");
		JSONArray forcastObject = weatherObject.optJSONArray("forecast");
		JSONArray livingindex = weatherObject.optJSONArray("livingindex");
		JSONObject traffic = mDataObject.optJSONObject("traffic_restrict");
		JSONObject airQuality = weatherObject.optJSONObject("air_quality");
		// This response-level timestamp is copied into every WeatherInfo.
		String timestamp = mDataObject.optString("timestamp");
		// With no livingindex, the forecast, traffic and air quality are parsed.
		if (weatherObject.opt("livingindex")== null) {
			// Passing null for the index array skips the first-day index strings.
			parseData(weatherDetail, forcastObject, null, timestamp);
			if (traffic != null)
				parseTraffic(weatherDetail, traffic);
			if (airQuality != null)
				parserAirQuality(weatherDetail, airQuality);
			return weatherDetail;
		}
		JSONArray totalivingindexObject = weatherObject.optJSONArray("livingindex");

		parseData(weatherDetail, forcastObject, totalivingindexObject, timestamp);

		// When the key holds a value that is not an array, both array reads are null: parseData
		// skips the index strings and this call is skipped.
		if (livingindex != null)
			parseLiving(weatherDetail, livingindex);
		if (traffic != null)
			parseTraffic(weatherDetail, traffic);
		
		if (airQuality != null)
			parserAirQuality(weatherDetail, airQuality);
		return weatherDetail;
	}

	private void parseData(WeatherResponse weatherDetail,
			JSONArray forcastObject, JSONArray totalivingindexObject,
			String timestamp) {
		try {	
			// An existing list is cleared so repeated calls don't append duplicates. parse always
			// passes a new response whose list is null, so it takes the first branch.
			if (weatherDetail.list == null) {
				weatherDetail.list = new ArrayList<WeatherInfo>();
			} else {
				weatherDetail.list.clear();
			}
			JSONObject quantian;
			for(int i=0;i<forcastObject.length();i++){
				WeatherInfo wi = new WeatherInfo();
				wi.timestamp = timestamp;
				// The first object of each element's day array carries all the fields. A missing
				// level gives null, and the resulting exception is caught, which ends the loop
				// with the earlier days kept.
				quantian = forcastObject.optJSONObject(i).optJSONArray("day").optJSONObject(0);
				wi.day = quantian.optString("date");
				wi.week = quantian.optString("weekday");
				wi.qttq = quantian.optString("weather_desc");
				wi.qtwd = quantian.optString("temperature");
				wi.qtfx = quantian.optString("wind_direction");
				// A missing wind_power gives an empty string, so fl becomes just the suffix.
				wi.fl = quantian.optString("wind_power")+ResUtil.getString(R.string.wind_power);
				// The opt check avoids a missing key, but an empty array still makes
				// getJSONObject(0) throw and ends parsing.
				if (quantian.optJSONArray("imgminurllist")!=null) {
					// 小icon
					wi.allday_image_small = quantian.getJSONArray("imgminurllist").getJSONObject(0).optString("imgurl");				
				}

				if (quantian.optJSONArray("imgmaxurllist")!=null) {
					wi.allday_image_big = quantian.getJSONArray("imgmaxurllist").getJSONObject(0).optString("imgurl");		
				}

				wi.nlDate = quantian.optString("lunar");
				wi.bgUrl = quantian.optString("background");
				// Only the first forecast day gets the named index strings, read from the day
				// array of the first livingindex element.
				if (i==0 && totalivingindexObject!=null){ //拿到今天的天气生活指数
					JSONArray current_zhishu_first = totalivingindexObject.optJSONObject(0).optJSONArray("day");
					JSONObject zhishu_temp;
					for (int n=0;n<current_zhishu_first.length();n++){
						zhishu_temp = current_zhishu_first.optJSONObject(n);
						// Index codes are compared as strings, and codes other than 1, 2, 4, 5, 7
						// and 8 are ignored. An entry without index makes getString throw, so this
						// day and all later days are never added.
						String index = zhishu_temp.getString("index");
						if (index.equals("1")) {
							wi.cyzs = zhishu_temp.optString("value");
						}

						if (index.equals("2")){
							wi.gmzs = zhishu_temp.optString("value");
						}

						if (index.equals("4")){
							wi.wrzs = zhishu_temp.optString("value");
						}

						if (index.equals("5")){
							wi.xczs  = zhishu_temp.optString("value");
						}

						if (index.equals("7")){
							wi.ydzs  = zhishu_temp.optString("value");
						}

						if (index.equals("8")){
							wi.zwx= zhishu_temp.optString("value");
						}
					}

				}
				// A day is added only after all its fields are set, so a day that throws never
				// appears in the list.
				weatherDetail.list.add(wi);
			}

		} catch (Exception e) {

		}
	}
	
	private void parseTraffic(WeatherResponse weatherDetail, JSONObject traffic){
		weatherDetail.traffic_info = traffic.optString("info", "");
		weatherDetail.traffic_plate_no = traffic.optString("plate_no", "");
		// Commas between plate numbers become slashes; for example, "1,6" becomes "1/6".
		weatherDetail.traffic_plate_no = weatherDetail.traffic_plate_no.replace(",", "/");
	}
	
	/**
	 * Livingindex element i is matched to list entry i. With more index elements than forecast
	 * days, get throws; the exception is caught and attaching stops.
	 */
	private void parseLiving(WeatherResponse weatherDetail, JSONArray living) {
		try {
			
			for (int i = 0; i < living.length(); i++) {
				JSONArray days = living.getJSONObject(i).getJSONArray("day");
				for (int j = 0; j < days.length(); j++) {
					JSONObject temp = days.getJSONObject(j);
					WeatherInfo.WeathLiving model = new  WeatherInfo.WeathLiving();
					// Missing int fields become 0 and missing strings become empty.
					model.index = temp.optInt("index", 0);
					model.publish_time = temp.optString("publish_time", "");
					model.lunar = temp.optString("lunar", "");
					model.name = temp.optString("name","");
					model.level = temp.optInt("level", 0);
					model.date = temp.optString("date", "");
					model.description = temp.optString("description","");
					model.last_update = temp.optString("last_update","");
					model.value = temp.optString("value","");
					model.weekday = temp.optInt("weekday", 0);
					weatherDetail.list.get(i).mLisLivings.add(model);
				}

			}

		} catch (Exception e) {
		}
	}
	private void parserAirQuality(WeatherResponse weatherResponse, JSONObject airQuality ){
		// A missing PM25 gives an empty string, the same as the field's default.
		weatherResponse.PM25 = airQuality.optString("PM25");
	}
}
