// Stand-in for the host map app's weather controller: finds the current city and asks the server for its weather.
package com.autonavi.map.weather;

import com.autonavi.adcode.model.AdCity;
import com.autonavi.common.CC;
import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.BaseCallback;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

public class WeatherController {

    @URLBuilder.Path(host = "aos_url", url = "ws/valueadded/weather/info/?", builder = AosURLBuilder.class, sign = "adcode")
    public static class WeatherParam implements ParamEntity {
        public String adcode;
    }

    public static WeatherController newInstance() {
        return new WeatherController();
    }

    /** The city at the latest position. */
    public AdCity getMyLocationOrMapCenterCityInfo() {
        AdCity city = new AdCity();
        city.cityAdcode = CC.getLatestPosition().getAdCode();
        return city;
    }

    public void loadWeather(String adcode, BaseCallback<WeatherResponse> callback) {
        WeatherParam param = new WeatherParam();
        param.adcode = adcode;
        CC.get(callback, param);
    }
}
