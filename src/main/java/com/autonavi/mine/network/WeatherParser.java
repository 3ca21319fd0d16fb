/*
 * Parses a weather response into a single WeatherDetail held in a public field. parse is the entry
 * point: it reads the city name and timestamp, then calls parseData to build one WeatherInfo per
 * forecast entry. Living-index entries are then appended to those forecast items by position, and
 * traffic restriction and PM2.5 are filled in. The same detail object is reused across calls, so
 * fields not overwritten keep their earlier values.
 */
package com.autonavi.mine.network;

import com.autonavi.common.URLBuilder;
import com.autonavi.mine.R;
import com.autonavi.mine.network.data.WeatherDetail;
import com.autonavi.mine.network.data.WeatherInfo;
import com.autonavi.mine.util.ResUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气公告解析器
 */
public class WeatherParser implements URLBuilder.ResultParser<WeatherDetail> {
	
	/**
	 * Filled by every parse call and returned on success; callers can still read it after parse
	 * returns null.
	 */
	public WeatherDetail detail = new WeatherDetail();
	
	//解析限行信息
	private void parseTraffic(JSONObject traffic) {
		detail.traffic_info = traffic.optString("info", "");
		detail.traffic_plate_no = traffic.optString("plate_no", "");
		// Commas in the plate list become slashes; for example "1,6" becomes "1/6".
		detail.traffic_plate_no = detail.traffic_plate_no.replace( ",", "/");
	}
	
	public void parseData(JSONArray forcastObject, JSONArray totalivingindexObject, String timestamp) throws JSONException {
		// The existing list is cleared rather than replaced, so anyone holding a reference to it
		// sees the new contents.
		if(detail.list==null) {
			detail.list = new ArrayList<WeatherInfo>();
		} else {
			detail.list.clear();
		}

		for (int i = 0; i < forcastObject.length(); i++) {
			WeatherInfo wi = new WeatherInfo();
			wi.timestamp = timestamp;

			// Only the first object of each forecast entry's "day" array is read.
			JSONObject quantian = forcastObject.optJSONObject(i).optJSONArray("day").optJSONObject(0);
			wi.day             = quantian.optString("date");
			wi.week            = quantian.optString("weekday");
			wi.qttq            = quantian.optString("weather_desc");
			wi.qtwd            = quantian.optString("temperature");
			wi.qtfx            = quantian.optString("wind_direction");
			// The wind power value gets a localized suffix from resources appended, for example
			// "3" plus that string.
			wi.fl              = quantian.optString("wind_power") + ResUtil.getString(R.string.wind_power);

			// The array is checked with optJSONArray first. An empty array makes getJSONObject(0)
			// throw a JSONException, which aborts parseData with the list partly filled.
			if (quantian.optJSONArray("imgminurllist") != null) {
				wi.allday_image_small = quantian.getJSONArray("imgminurllist").getJSONObject(0).optString("imgurl"); 

			}
			if (quantian.optJSONArray("imgmaxurllist") != null) {
				wi.allday_image_big = quantian.getJSONArray("imgmaxurllist").getJSONObject(0).optString("imgurl");

			}
			wi.nlDate          = quantian.optString("lunar");
			wi.bgUrl           = quantian.optString("background");
			
			// Index values go only on the first forecast day and come from the first livingindex
			// element. Codes 1, 2, 4, 5, 7 and 8 map to cyzs, gmzs, wrzs, xczs, ydzs and zwx;
			// other codes are ignored.
			if (i == 0 && totalivingindexObject != null) {
				JSONArray current_zhishu_first = totalivingindexObject.optJSONObject(0).optJSONArray("day");
				for (int n = 0; n < current_zhishu_first.length(); n++) {
					JSONObject zhishu_temp = current_zhishu_first.optJSONObject(n);
					// getString throws a JSONException when "index" is missing, which ends
					// parseData.
					String index     = zhishu_temp.getString("index");
					if (index.equals("1")) wi.cyzs = zhishu_temp.optString("value"); 
					if (index.equals("2")) wi.gmzs = zhishu_temp.optString("value"); 
					if (index.equals("4")) wi.wrzs = zhishu_temp.optString("value"); 
					if (index.equals("5")) wi.xczs = zhishu_temp.optString("value"); 
					if (index.equals("7")) wi.ydzs = zhishu_temp.optString("value"); 
					if (index.equals("8")) wi.zwx  = zhishu_temp.optString("value"); 
				}
			}
			detail.list.add(wi);
		}
	}

	//解析生活指数
	private void parseLiving(JSONArray living) {
		try {
			// Living entry i is attached to forecast item i. If there are more living entries than
			// forecast items, an exception is swallowed and only the entries already added remain.
			for (int i = 0; i < living.length(); i++) {
				JSONArray days = living.getJSONObject(i).getJSONArray("day");
				for (int j = 0; j < days.length(); j++) {
					JSONObject temp = days.getJSONObject(j);
					WeatherInfo.WeathLiving model = new WeatherInfo.WeathLiving();
					model.index     = temp.optInt("index", 0);
					model.publish_time    = temp.optString("publish_time", "");
					model.lunar    = temp.optString("lunar", "");
					model.name    = temp.optString("name", "");
					model.level    = temp.optInt("level", 0);
					model.date    = temp.optString("date", "");
					model.description    = temp.optString("description", "");
					model.last_update    = temp.optString("last_update", "");
					model.value    = temp.optString("value", "");
					model.weekday    = temp.optInt("weekday", 0);
					detail.list.get(i).mLisLivings.add(model);
				}
			}
		}catch (Exception e) {}
	}
	
	private void parserAirQuality(JSONObject airQuality){
		// optString gives an empty string when "PM25" is absent.
		detail.PM25              = airQuality.optString("PM25");
	}

	@Override
	public WeatherDetail parse(JSONObject obj) {
		// The raw response is kept so callers can read fields this parser does not extract.
		detail.jsonObject = obj;
		JSONObject weatherObject = obj.optJSONObject("weather");
		detail.cityName           = obj.optString("city", "");

		JSONArray forcastObject   = weatherObject.optJSONArray("forecast");
		JSONArray livingindex     = weatherObject.optJSONArray("livingindex");
		JSONObject traffic        = obj.optJSONObject("traffic_restrict");
		JSONObject airQuality     = weatherObject.optJSONObject("air_quality");
		
		String timestamp = obj.optString("timestamp");

		// Without livingindex the forecast list is still filled, but null is returned.
		if (weatherObject.opt("livingindex") == null) {
			// 无生活指数时仍解析预报，但不返回结果
			try {
				parseData(forcastObject, null, timestamp);
			} catch (JSONException e) {
			}
			return null;
		} else {
			JSONArray totalivingindexObject = weatherObject.optJSONArray("livingindex");
			try {
				parseData(forcastObject, totalivingindexObject, timestamp);
			} catch (JSONException e) {
				// On a JSONException, null is returned while detail may already hold a partly
				// built list.
				return null;
			}

			// If livingindex exists but is not an array, both it and totalivingindexObject are
			// null, so parseData skipped the index values and this step is skipped too.
			if (livingindex != null) {
				parseLiving(livingindex);
			}

			//获取限行信息
			if (traffic != null) {
				parseTraffic(traffic);
			}

			// When air_quality is absent, PM25 keeps the value from an earlier call.
			if (airQuality != null) {
				parserAirQuality(airQuality);
			}
			
			return detail;
		}

	}
}
