// Stand-in for the host map app's server configuration: every host key and web page points at the server stand-in.
package com.autonavi.sdk.http.app;

import com.autonavi.host.ServerStandIn;

public class ConfigerHelper {
    private static ConfigerHelper sInstance;
    private final String mBase;

    private ConfigerHelper(String base) {
        mBase = base;
    }

    /** Starts the server stand-in on first use. */
    public static synchronized ConfigerHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigerHelper(ServerStandIn.start());
        }
        return sInstance;
    }

    /** Host keys ("aos_url", "aos_sns_url", "operational_url", ...) give the server root, other keys a page on it. */
    public String getKeyValue(String key) {
        return key.endsWith("_url") ? mBase : mBase + key;
    }

    public String getGoldcoinUrl() {
        return mBase + "goldcoin/";
    }

    public String getFeedbackHelpcenterUrl() {
        return mBase + "feedback/helpcenter";
    }

    public String getFeedBackTakePictureRule() {
        return mBase + "feedback/picture_rule";
    }

    public String getFeedBackSuccessPage() {
        return mBase + "feedback/success";
    }

    public String getFeedbackAddPoiExampleUrl() {
        return mBase + "feedback/add_poi_example";
    }

    /** Root of the activity pages, without a trailing slash. */
    public String getActivitiesUrl() {
        return mBase + "activities";
    }

    public String getUserDirectionsUrl() {
        return mBase + "help";
    }
}
