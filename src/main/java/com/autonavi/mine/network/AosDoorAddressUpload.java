/*
 * Builds a request that uploads a description and position for a POI id to the operational
 * server's /ws/address/upload path. The constructor records the fields and fills the inherited
 * request entity with every value the request sends. Pixel coordinates are converted to latitude
 * and longitude at level 20, and the POI id is signed. getParams turns that entity into string
 * parameters, and getURL supplies the endpoint.
 */
package com.autonavi.mine.network;

import android.content.Context;

import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.minimap.drive.request.sns.SnsRequestor;
import com.autonavi.minimap.map.DPoint;
import com.autonavi.minimap.map.VirtualEarthProjection;
import com.autonavi.minimap.net.NetworkParam;
import com.autonavi.minimap.net.Sign;
import com.autonavi.server.aos.serverkey;

import java.util.LinkedHashMap;
import java.util.Map;

public class AosDoorAddressUpload extends SnsRequestor {

	int x;
	int y;
	int z;
	String poiId;
	String description;
	String filePath;

	public AosDoorAddressUpload(Context _context, String aPoiId,
			String adescription, String afilePath, int ax, int ay, int az,
			String photoTime, String gpsTime) {
		super(_context);
		this.poiId = aPoiId;
		this.description = adescription;
		this.filePath = afilePath;
		this.x = ax;
		this.y = ay;
		this.z = az;
		this.addRequestEnity("poiid", aPoiId);
		this.addRequestEnity("dataname", adescription);
		// If either pixel coordinate is zero, no conversion happens and the request carries no x
		// or y entries.
		if (x != 0 && y != 0) {
			DPoint dp = null;
			try {
				// If the conversion throws, the exception is logged and only x and y are left out;
				// the rest of the request is still built.
				dp = VirtualEarthProjection.PixelsToLatLong(x, y, 20);
				this.addRequestEnity("x", String.valueOf(dp.x));
				this.addRequestEnity("y", String.valueOf(dp.y));
			} catch (Exception e) {
				CatchExceptionUtil.normalPrintStackTrace(e);
			}
		}
		// The z value is sent as "accury" whether or not coordinates were added.
		this.addRequestEnity("accury", String.valueOf(z));

		this.addRequestEnity("channel", serverkey.getAosChannel());
		// The signature is derived from the POI id alone.
		String md5Str = Sign.getSign(aPoiId);
		this.addRequestEnity("sign", md5Str);

		this.addRequestEnity("phototime", photoTime);
		this.addRequestEnity("gpstime", gpsTime);
	}

	public LinkedHashMap<String, String> getParams() {
		// Entries with a null name or value are dropped, and each remaining value is converted
		// with toString.
		Map<String, Object> nvp = this.getReuquestEnity();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Object> nv : nvp.entrySet()) {
			String name = nv.getKey();
			Object value = nv.getValue();
			if (name != null && value != null)
				params.put(name, value.toString());
		}
		// Parameters are put in order, so common parameters override a same-named "params" entry
		// or entity value.
		params.put("params", "json");
		params.putAll(getCommonParamMap());
		return params;
	}

	public String getURL() {
		return NetworkParam.getOperationalServerUrl() + "/ws/address/upload";
	}

}
