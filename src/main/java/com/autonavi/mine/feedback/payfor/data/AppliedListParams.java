/*
 * Parameters for the paged request of applied records: the annotation builds the lists path on the
 * operational host and signs the session.
 */
package com.autonavi.mine.feedback.payfor.data;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(
        builder = AosURLBuilder.class,
        host    = "operational_url",
        url     = "/ws/use_pay/lists?",
        sign    = {"session"}
        )
public class AppliedListParams implements ParamEntity {
	// Pages hold 20 records unless changed; page_num starts at 0 until the caller sets it.
	public int page_size = 20;
	public int page_num;
}
