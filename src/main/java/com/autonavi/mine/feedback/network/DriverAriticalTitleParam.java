/*
 * Holds the single ts value sent to the drive label endpoint on the operational_url host; ts is
 * listed in sign, so it is part of the request signature.
 */
package com.autonavi.mine.feedback.network;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(
        host = "operational_url",
        url = "/ws/drive/label?",
        builder = AosURLBuilder.class,
        sign = {"ts"})
public class DriverAriticalTitleParam implements ParamEntity {
    public int ts;

    public DriverAriticalTitleParam(int ts) {
        this.ts = ts;
    }
}
