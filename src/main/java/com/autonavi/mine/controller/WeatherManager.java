/*
 * Requests weather for an area code through CC.get and relays the outcome to the caller's
 * BaseCallback via the WeatherListener adapter. Cached responses are passed on too, and the
 * adapter reports back whether they are still fresh.
 */
package com.autonavi.mine.controller;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.mine.network.weather.WeatherRequest;
import com.autonavi.mine.network.weather.WeatherResponse;
import com.autonavi.sdk.http.app.BaseCallback;
import com.autonavi.sdk.http.app.ServerException;
import com.autonavi.sdk.http.cache.HttpCacheEntry;

public class WeatherManager {
	public static void getWeather(String adCode, boolean isToday,
			BaseCallback<WeatherResponse> callback) {
		WeatherRequest request = new WeatherRequest();
		request.adcode = adCode;
		// isToday is not read, so only adCode affects the request.
		CC.get(new WeatherListener(callback), request);
	}

	private static class WeatherListener extends
			BaseCallback<WeatherResponse> implements
			Callback.CacheCallback<WeatherResponse> {

		private BaseCallback<WeatherResponse> callback;

		public WeatherListener(BaseCallback<WeatherResponse> callback) {
			this.callback = callback;
		}

		@Override
		@ServerException.ExceptionType(ServerException.class)
		public void error(ServerException exception) {
			callback.error(exception);
		}

		@Override
		public void callback(WeatherResponse result) {
			// A null network result is dropped, so the caller gets neither callback nor error for
			// it.
			if (result != null) {
				callback.callback(result);
			}
		}

		/**
		 * Cached data is passed on whatever its age. The return value compares its age with
		 * 43,200,000 ms, so an entry modified 11 hours ago yields true and one modified 13 hours
		 * ago yields false.
		 */
		@Override
		public boolean cache(WeatherResponse cacheData, HttpCacheEntry httpCacheEntry) {
			//call back 缓存数据
			callback.callback(cacheData);
			//缓存时间12小时
			return (System.currentTimeMillis() - httpCacheEntry.lastModified) < (12 * 60 * 60 * 1000);
		}
	};
}
