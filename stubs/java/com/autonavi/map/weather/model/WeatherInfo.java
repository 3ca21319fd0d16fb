// Stand-in for the host map app's weather of one day, read from the server's forecast entry.
package com.autonavi.map.weather.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherInfo {
    public String qtwd;
    public String allday_image_big;
    public String allday_image_small;
    public String allday_image_small_day;

    public WeatherInfo(JSONObject day) {
        qtwd = day.optString("temperature");
        allday_image_big = firstImage(day.optJSONArray("imgmaxurllist"));
        allday_image_small = firstImage(day.optJSONArray("imgminurllist"));
    }

    private static String firstImage(JSONArray images) {
        return images == null || images.length() == 0 ? null : images.optJSONObject(0).optString("imgurl");
    }
}
