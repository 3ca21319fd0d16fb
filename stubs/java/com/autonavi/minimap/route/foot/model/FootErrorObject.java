// Stand-in for the host map app's walking route segment: its start and end names and points.
package com.autonavi.minimap.route.foot.model;

import com.autonavi.common.model.GeoPoint;

import java.io.Serializable;

public class FootErrorObject implements Serializable {
    public String startName;
    public String endName;
    public GeoPoint startGeoPoint;
    public GeoPoint endGeoPoint;
}
