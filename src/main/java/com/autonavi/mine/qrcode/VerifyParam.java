/*
 * Request parameters for the QR code verify endpoint. The annotation names the host key, the path,
 * and redirect_url as the signed field.
 */
package com.autonavi.mine.qrcode;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class,
        host = "aos_sns_url",
        sign = "redirect_url",
        url = "/ws/pp/qrcode/verify/?")
public class VerifyParam implements ParamEntity {
    public String redirect_url;

}
