/*
 * Parameters that link the record given by record_id to the current user. The request goes to the
 * relate path, and only record_id is signed.
 */
package com.autonavi.mine.feedback.payfor.data;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(
        builder = AosURLBuilder.class,
        host    = "operational_url",
        url     = "/ws/use_pay/relate?",
        sign    = {"record_id"}
        )
public class ApplyAssociatParams implements ParamEntity {
	public String record_id;
}
