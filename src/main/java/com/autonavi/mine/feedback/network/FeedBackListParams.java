/*
 * Paging request for the user's own feedback list, with 20 items per page by default, page_num
 * from the caller (0 if unset) and promotion 0; tid is read from NetworkParam when the object is
 * created and is the only signed field.
 */
package com.autonavi.mine.feedback.network;

import com.autonavi.common.URLBuilder;
import com.autonavi.minimap.net.NetworkParam;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "aos_sns_url", sign = "tid", url = "ws/feedback/mine/?")
public class FeedBackListParams implements ParamEntity {

    public String tid = NetworkParam.getTaobaoID();
    public int promotion = 0;
    public int page_num;
    public int page_size = 20;
}
