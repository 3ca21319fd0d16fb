package com.autonavi.mine.feedback.network;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(host = "aos_sns_url",
        url = "ws/feedback/report_urge/?",
        builder = AosURLBuilder.class,
        sign = "record_id")
public class FeedbackDetailUrgnDispossParam implements ParamEntity {
    /**
     * FeedbackNetworkManager sets it before posting; public, as request params are.
     */
    public String record_id;
}
