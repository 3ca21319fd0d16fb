// Stand-in for the host map app's input suggestion request: the typed keywords around the user's position.
package com.autonavi.server.request;

import android.graphics.Rect;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "aos_url", sign = {"keywords", "x", "y"}, url = "ws/mapapi/poi/tips/lite/?")
public class AosInputSuggestionParam implements ParamEntity {
    public String keywords;
    public String adcode;
    public String user_loc;
    public String city;
    public String category;
    public String datatype;
    public boolean need_address;
    public String geoobj;
    public int x;
    public int y;

    public AosInputSuggestionParam(String keywords, String adcode, String userLoc, String city, String category, String datatype,
                                   boolean needAddress, Rect bound, int x, int y) {
        this.keywords = keywords;
        this.adcode = adcode;
        this.user_loc = userLoc;
        this.city = city;
        this.category = category;
        this.datatype = datatype;
        this.need_address = needAddress;
        this.geoobj = bound == null ? null : bound.left + "|" + bound.top + "|" + bound.right + "|" + bound.bottom;
        this.x = x;
        this.y = y;
    }
}
