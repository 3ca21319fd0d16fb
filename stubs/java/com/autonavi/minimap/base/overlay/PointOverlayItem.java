// Stand-in for the host map app's point overlay item.
package com.autonavi.minimap.base.overlay;

import com.autonavi.common.model.GeoPoint;

public class PointOverlayItem {
    public final GeoPoint mGeoPoint;
    public Marker mDefaultMarker;

    public PointOverlayItem(GeoPoint point) {
        mGeoPoint = point;
    }
}
