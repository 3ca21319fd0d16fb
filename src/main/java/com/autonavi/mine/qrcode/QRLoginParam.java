/*
 * Request parameters for the QR code confirm endpoint. The annotation names the host key, the
 * path, and qrcode_id as the signed field.
 */
package com.autonavi.mine.qrcode;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class,
        host = "aos_sns_url",
        sign = "qrcode_id",
        url = "ws/pp/qrcode/confirm/?")
public class QRLoginParam implements ParamEntity {
    public String qrcode_id;
}
