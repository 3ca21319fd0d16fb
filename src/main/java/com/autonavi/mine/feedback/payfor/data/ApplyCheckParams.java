package com.autonavi.mine.feedback.payfor.data;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

/**
 * 查询当前用户能否申领赔付：code 1 带 account 与 timestamp，101 为已申领
 */
@URLBuilder.Path(
        builder = AosURLBuilder.class,
        host    = "operational_url",
        url     = "/ws/use_pay/check?",
        sign    = {"session"}
        )
public class ApplyCheckParams implements ParamEntity {
}
