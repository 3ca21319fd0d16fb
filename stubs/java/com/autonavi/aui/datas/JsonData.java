// Stand-in for the host map app's dynamic-UI data: the JSON a dynamic page is drawn from.
package com.autonavi.aui.datas;

import org.json.JSONObject;

public class JsonData {
    public final JSONObject json;

    public JsonData(JSONObject json) {
        this.json = json;
    }
}
