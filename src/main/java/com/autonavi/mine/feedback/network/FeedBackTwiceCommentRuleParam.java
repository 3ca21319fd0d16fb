/*
 * Request for the rule that governs a second comment on a feedback record; both record_id and type
 * are signed.
 */
package com.autonavi.mine.feedback.network;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(
        host = "aos_sns_url",
        url = "ws/feedback/twice_comment_rule/?",
        builder = AosURLBuilder.class,
        sign = {"record_id", "type"}
)
public class FeedBackTwiceCommentRuleParam implements ParamEntity {
    public String record_id;
    public String type;
}
