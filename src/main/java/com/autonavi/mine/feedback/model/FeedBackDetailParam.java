/*
 * Request parameters for the feedback detail call; the annotation names the single record_id field
 * as its sign field.
 */
package com.autonavi.mine.feedback.model;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "aos_sns_url", url = "ws/feedback/detail/?", sign = "record_id")
public class FeedBackDetailParam implements ParamEntity {
	public String record_id;

}
