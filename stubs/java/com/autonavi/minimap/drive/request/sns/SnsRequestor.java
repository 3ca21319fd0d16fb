// Stand-in for the host map app's SNS requestor: named request entities plus the common params the host sends with every request.
package com.autonavi.minimap.drive.request.sns;

import android.content.Context;

import com.autonavi.common.CC;
import com.autonavi.minimap.net.NetworkParam;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class SnsRequestor {
    private final Map<String, Object> mEntities = new LinkedHashMap<String, Object>();

    public SnsRequestor(Context context) {
    }

    public abstract String getURL();

    public abstract Map<String, String> getParams();

    public void addRequestEnity(String name, Object value) {
        mEntities.put(name, value);
    }

    public Map<String, Object> getReuquestEnity() {
        return mEntities;
    }

    /** The device id and, when signed in, the user id. */
    public Map<String, String> getCommonParamMap() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("tid", NetworkParam.getTaobaoID());
        if (CC.getAccount().isLogin()) {
            params.put("uid", CC.getAccount().getUid());
        }
        return params;
    }
}
