// Stand-in for the host map app's weather answer, parsed from the server's weather JSON.
package com.autonavi.map.weather;

import com.autonavi.map.weather.model.WeatherInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WeatherResponse {
    public List<WeatherInfo> list;
    public String traffic_plate_no;

    public WeatherResponse(JSONObject json) {
        JSONObject weather = json.optJSONObject("weather");
        JSONArray forecast = weather == null ? null : weather.optJSONArray("forecast");
        if (forecast != null) {
            list = new ArrayList<WeatherInfo>();
            for (int i = 0; i < forecast.length(); i++) {
                list.add(new WeatherInfo(forecast.optJSONObject(i).optJSONArray("day").optJSONObject(0)));
            }
        }
        JSONObject traffic = json.optJSONObject("traffic_restrict");
        if (traffic != null) {
            traffic_plate_no = traffic.optString("plate_no").replace(",", "/");
        }
    }
}
