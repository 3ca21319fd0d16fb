// Stand-in for the host map app's input suggestion answer: the suggested POIs.
package com.autonavi.server;

import com.autonavi.map.db.model.TipItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetInputSuggestionResponser {
    public List<TipItem> tipItems = new ArrayList<TipItem>();

    /** Reads tip_list [{name, address, x, y, poiid}]. */
    public void parse(JSONObject json) {
        JSONArray tips = json.optJSONArray("tip_list");
        for (int i = 0; tips != null && i < tips.length(); i++) {
            JSONObject tip = tips.optJSONObject(i);
            TipItem item = new TipItem();
            item.name = tip.optString("name");
            item.addr = tip.optString("address");
            item.x = tip.optInt("x");
            item.y = tip.optInt("y");
            item.poiid = tip.optString("poiid");
            tipItems.add(item);
        }
    }
}
