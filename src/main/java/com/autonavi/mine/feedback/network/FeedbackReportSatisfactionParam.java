/*
 * Declares the parameters for the satisfaction-report request, which AosURLBuilder sends to the
 * aos_sns_url host with record_id feeding the signature.
 */
package com.autonavi.mine.feedback.network;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "aos_sns_url", sign = "record_id", url = "ws/feedback/report_satisfaction?")
public class FeedbackReportSatisfactionParam implements ParamEntity {

	public String record_id;
}
