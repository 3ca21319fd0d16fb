/*
 * Holds the fields for the twice-report feedback request, which AosURLBuilder builds against the
 * aos_sns_url host; only record_id feeds the signature.
 */
package com.autonavi.mine.feedback.network;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "aos_sns_url", sign = "record_id", url = "ws/feedback/twice_report/?")
public class FeedbackTwiceReportParam implements ParamEntity {

	public String record_id;

	public String description;

	public String contact;

	public String picture;
}
