// Stand-in for the host map app's locator: the latest fix is the stored position, its provider kept in preferences "location".
package com.autonavi.sdk.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.autonavi.common.CC;
import com.autonavi.common.model.GeoPoint;

public class LocationInstrument {
    private static final LocationInstrument INSTANCE = new LocationInstrument();

    public static LocationInstrument getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return CC.getApplication().getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    public Location getLatestLocation() {
        GeoPoint point = CC.getLatestPosition();
        Location location = new Location(prefs().getString("provider", "network"));
        location.setLongitude(point.getLongitude());
        location.setLatitude(point.getLatitude());
        location.setTime(prefs().getLong("time", 0));
        return location;
    }

    public Proxy getProxy() {
        return new Proxy();
    }

    /** The locating requests made for the fixes. */
    public class Proxy {
        /** The request of the latest fix ("provider:time"), if it came from that type (gps, wifi, indoor; null for any). */
        public String getRequest(String type) {
            Location location = getLatestLocation();
            String provider = location.getProvider().equals("network") ? "wifi" : location.getProvider();
            return type == null || type.equals(provider) ? provider + ":" + location.getTime() : null;
        }
    }
}
