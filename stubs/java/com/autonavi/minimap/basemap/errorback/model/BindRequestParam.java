// Stand-in for the host map app's request binding an error-report record to the signed-in user.
package com.autonavi.minimap.basemap.errorback.model;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "aos_sns_url", sign = "record_id", url = "ws/feedback/bind/?")
public class BindRequestParam implements ParamEntity {
    public String record_id;

    public BindRequestParam(String recordId) {
        record_id = recordId;
    }
}
