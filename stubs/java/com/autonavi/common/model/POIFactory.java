// Stand-in for the host map app's POI factory.
package com.autonavi.common.model;

public class POIFactory {
    public static POI createPOI() {
        return new POI("", null);
    }

    public static POI createPOI(String name, GeoPoint point) {
        return new POI(name, point);
    }
}
