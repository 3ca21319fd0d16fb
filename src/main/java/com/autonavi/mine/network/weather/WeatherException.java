/*
 * Weather-module server error that maps its code to a localized plugin string. Code 0 and any
 * unlisted code give service busy; 3, 4, 5 and 7 give format, signature, license and not-found
 * texts; 1 gives an empty string.
 */
package com.autonavi.mine.network.weather;

import com.autonavi.mine.R;
import com.autonavi.plugin.core.ctx.Plugin;
import com.autonavi.sdk.http.app.ServerException;

/**
 * 天气模块Exception
 */
public class WeatherException extends ServerException {
	private static final long serialVersionUID = -4240828139476416103L;

	public WeatherException(int code, String errorMsg) {
		super(code, errorMsg);
	}


	@Override
	public String getLocalizedMessage() {
		// This is what unlisted codes return; for example, code 9 yields the service-busy text.
		String message = Plugin.getPlugin(this).getContext().getString(R.string.service_busy);
		switch (code) {
		case 0:
			message = Plugin.getPlugin(this).getContext().getString(R.string.service_busy);
			break;
		case 3: // 格式错误
			message = Plugin.getPlugin(this).getContext().getString(R.string.format_err);
			break;
		case 4:
			message = Plugin.getPlugin(this).getContext().getString(R.string.exception_signature_err);
			break;

		case 5:
			message = Plugin.getPlugin(this).getContext().getString(R.string.exception_license_expired);
			break;

		case 7:
			message = Plugin.getPlugin(this).getContext()
					.getString(R.string.exception_not_found);
			break;

		// An empty string is returned here instead of a resource text.
		case 1: 
			message = "";
			break;
		default:
			break;
		}
		return message;
	}
}
