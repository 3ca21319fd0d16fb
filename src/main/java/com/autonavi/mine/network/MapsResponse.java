/*
 * Turns an AOS error code into user-facing text taken from the plugin's string resources. Codes 3,
 * 4 and 5 give the parameter, access and authorization messages, code 1 gives an empty string, and
 * 0 or any other code gives the unknown-error text.
 */
package com.autonavi.mine.network;

import com.autonavi.mine.R;
import com.autonavi.plugin.core.ctx.Plugin;

/**
 * 服务响应器父类
 */
public abstract class MapsResponse extends AbstractAOSResponser {
	/**
	 * 根据错误码获取描述
	 * 
	 * @param errCode
	 *            错误码
	 * @return 错误码描述
	 */
	@Override
	public String getErrorDesc(int errCode) {
		String errStr = null;
		switch (errCode) {
		case 0:
			// 未知错误
			errStr = Plugin.getPlugin(this).getContext()
					.getString(R.string.unknown_err);
			break;
		case 1:
			// Code 1 yields an empty string, not null, so callers can show it without a null
			// check.
			errStr = "";
			break;
		case 3:
			// 参数错误
			errStr = Plugin.getPlugin(this).getContext()
					.getString(R.string.parameter_err);
			break;
		case 4:
			errStr = Plugin.getPlugin(this).getContext()
					.getString(R.string.access_err);
			break;
		case 5:
			errStr = Plugin.getPlugin(this).getContext()
					.getString(R.string.auth_err);
			break;

		default:
			// 未知错误
			errStr = Plugin.getPlugin(this).getContext()
					.getString(R.string.unknown_err);
			break;
		}
		return errStr;
	}
}
