/*
 * Issues the tool-box request through CC.get and passes the results to the caller's callback
 * through ToolsBoxListener. The two load methods send the same x, y and md5 fields and differ only
 * in trip_version: "4" for loadToolsBox and "5" for loadMyWealth. The caller's callback is invoked
 * from both the cache path and the network path.
 */
package com.autonavi.mine.page;

import android.text.TextUtils;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.utils.Logs;
import com.autonavi.map.util.MapSharePreference;
import com.autonavi.sdk.http.app.BaseCallback;
import com.autonavi.sdk.http.app.ServerException;
import com.autonavi.sdk.http.cache.HttpCacheEntry;

public class ToolsBoxUtils {
	
	
	
	public void loadToolsBox(double x, double y, String md5, BaseCallback<ToolsBoxResponse> callback) {
		ToolsBoxConfigurlWrapper wrapper = new ToolsBoxConfigurlWrapper();
		wrapper.x = x;
		wrapper.y = y;
		wrapper.md5 = md5;
		CC.get(new ToolsBoxListener(callback), wrapper);
	}
	
	public void loadMyWealth(double x, double y, String md5, BaseCallback<ToolsBoxResponse> callback) {
		ToolsBoxConfigurlWrapper wrapper = new ToolsBoxConfigurlWrapper();
		wrapper.x = x;
		wrapper.y = y;
		wrapper.md5 = md5;
		// Setting trip_version is the only step that sets this method apart from loadToolsBox.
		wrapper.trip_version = "5";
		CC.get(new ToolsBoxListener(callback), wrapper);
	}


	/**
	 * 保存trips
	 */
	private void saveTripsToSp(String md5) {
		if (!TextUtils.isEmpty(md5)) {
			MapSharePreference mapSharePreference = new MapSharePreference(MapSharePreference.SharePreferenceName.TRAVEL);
			mapSharePreference.putStringValue(MapSharePreference.SharePreferenceKeyEnum.Travel_trips_md5, md5);
		}
		
	}
	
	public class ToolsBoxListener extends
			BaseCallback<ToolsBoxResponse> implements
			Callback.CacheCallback<ToolsBoxResponse> {
		
		private BaseCallback<ToolsBoxResponse> callback;
		
		
		
		public ToolsBoxListener(BaseCallback<ToolsBoxResponse> callback) {
			this.callback = callback;
		}

		@Override
		public void error(ServerException ex) {
			// Server errors are forwarded unchanged.
			callback.error(ex);
		}

		@Override
		public void callback(ToolsBoxResponse response) {
			// A null response is dropped, and the caller is not told.
			if (response != null) {
				//NOTE 回调取到的结果
				callback.callback(response);
				// The fields are logged only after the caller has already received the response.
				Logs.i("ToolsBox", response.code);
				Logs.i("ToolsBox", response.result);
				Logs.i("ToolsBox", response.version);
				Logs.i("ToolsBox", response.timestamp);
				Logs.i("ToolsBox", response.message);
				Logs.i("ToolsBox", response.md5);
				Logs.i("ToolsBox", response.code);
			}

		}

		@Override
		public boolean cache(ToolsBoxResponse response, HttpCacheEntry entry) {
			if (response != null) {
				callback.callback(response);
			}
			// The cached response goes to the caller whether or not it is stale; the return value
			// reports only whether the entry is newer than 12 hours, which is 12*60*60*1000 =
			// 43,200,000 ms.
			return (System.currentTimeMillis() - entry.lastModified) < 12 * 60 * 60 * 1000;
		}

	}

}
