// Stand-in for the host map app's error-report request: the report fields, the device and user ids, and the report URL.
package com.autonavi.minimap.basemap.errorback.requestor;

import android.content.Context;

import com.autonavi.common.CC;
import com.autonavi.common.model.POI;
import com.autonavi.minimap.net.NetworkParam;
import com.autonavi.sdk.http.app.ConfigerHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class AosSnsErrorReportRequestor {
    private final Map<String, Object> mParams = new LinkedHashMap<String, Object>();

    public AosSnsErrorReportRequestor(Context context) {
        addRequestEnity("output", "json");
        addRequestEnity("tid", NetworkParam.getTaobaoID());
        addRequestEnity("uid", CC.getAccount().getUid());
    }

    public void addRequestEnity(String key, Object value) {
        mParams.put(key, value);
    }

    /** Contact, description (JSON text), type tag, the point (longitude, latitude) and adcode of the report. */
    public void AddBasicParameter(String contact, String description, String type, POI poi, String adcode) {
        addRequestEnity("contact", contact);
        addRequestEnity("description", description);
        addRequestEnity("type", type);
        if (poi != null && poi.getPoint() != null) {
            addRequestEnity("x", String.valueOf(poi.getPoint().getLongitude()));
            addRequestEnity("y", String.valueOf(poi.getPoint().getLatitude()));
        }
        addRequestEnity("adcode", adcode);
    }

    /** The fields to send as text; empty (null) fields are left out. */
    public Map<String, Object> GetParams() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : mParams.entrySet()) {
            if (e.getValue() != null) {
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return params;
    }

    public String getURL() {
        return ConfigerHelper.getInstance().getKeyValue("aos_sns_url") + "ws/feedback/report/?";
    }
}
