/*
 * Server error for SNS calls whose localized message is chosen from plugin string resources by
 * error code. Code 0 and any code without a case give the service-busy text; 3, 4, 5 and 7 each
 * give their own text; 1 gives an empty string.
 */
package com.autonavi.mine.network.weather;

import com.autonavi.mine.R;
import com.autonavi.plugin.core.ctx.Plugin;
import com.autonavi.sdk.http.app.ServerException;

/**
 * SNS模块Exception
 */
public class SNSException extends ServerException {
	private static final long serialVersionUID = -4240828139476416103L;

	public SNSException(int code, String errorMsg) {
		super(code, errorMsg);
	}


	@Override
	public String getLocalizedMessage() {
		// This default covers every code without a case; for example, code 2 returns the
		// service-busy text.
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

		// Code 1 returns an empty string instead of a resource text.
		case 1: 
			message = "";
			break;
		default:
			break;
		}
		return message;
	}
}
