// Stand-in for the host map app's request for the signed-in user's profile.
package com.autonavi.minimap.basemap.user.net;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(host = "aos_sns_url", url = "ws/pp/account/profile?", builder = AosURLBuilder.class)
public class UserProfileParam implements ParamEntity {
    public int mode;
}
