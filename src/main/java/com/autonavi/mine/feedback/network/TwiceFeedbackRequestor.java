/*
 * Assembles the parameters for the twice-report feedback endpoint on the AOS SNS host. The
 * constructor adds fixed output, channel and network-class entries. Callers then add the record id
 * and its sign through the public overload, before getParams turns everything into strings and
 * merges in the common parameters.
 */
package com.autonavi.mine.feedback.network;

import android.content.Context;

import com.autonavi.common.CC;
import com.autonavi.minimap.drive.request.sns.SnsRequestor;
import com.autonavi.minimap.net.NetworkParam;
import com.autonavi.minimap.net.Sign;
import com.autonavi.server.aos.serverkey;

import java.util.LinkedHashMap;
import java.util.Map;

public class TwiceFeedbackRequestor extends SnsRequestor {

	private static final String API_URL = "ws/feedback/twice_report/?";

	@Override
	public String getURL() {
		return NetworkParam.getAosSnsUrl() + API_URL;
	}

	public TwiceFeedbackRequestor(Context context) {
		super(context);
		addBasicParameter();
	}

	private void addBasicParameter() {
		addRequestEnity("output", "json");
		addRequestEnity("channel", serverkey.getAosChannel());
		addRequestEnity("client_network_class", String.valueOf(NetworkParam.getNetWorkType(CC.getApplication())));
	}

	/**
	 * Call this before getParams, or record_id and sign are not sent; the sign is computed from
	 * recordId alone.
	 */
	public void addBasicParameter(String recordId) {
		addRequestEnity("record_id", recordId);
		String md5Str = Sign.getSign(recordId);
		addRequestEnity("sign", md5Str);
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, Object> nvp = getReuquestEnity();
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Object> nv : nvp.entrySet()) {
			String name = nv.getKey();
			Object value = nv.getValue();
			// Entries with a null name or value are dropped rather than sent as "null".
			if (name != null && value != null) {
				params.put(name, value.toString());
			}
		}
		// Common parameters go in last, so a common key that matches an entity name replaces that
		// entity's value.
		params.putAll(getCommonParamMap());
		return params;
	}
}
