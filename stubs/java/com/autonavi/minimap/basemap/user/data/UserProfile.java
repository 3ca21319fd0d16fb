// Stand-in for the host map app's user profile, parsed from {"code":1,"profile":{"level":N}}.
package com.autonavi.minimap.basemap.user.data;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
    private final int mLevel;

    public UserProfile(JSONObject json) throws JSONException {
        mLevel = json.getJSONObject("profile").getInt("level");
    }

    public int getLevel() {
        return mLevel;
    }
}
