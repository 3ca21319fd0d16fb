// Stand-in for the host map app's overlay item for a POI or a point.
package com.autonavi.minimap.base.overlay;

import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.model.POI;

public class POIOverlayItem extends PointOverlayItem {

    public POIOverlayItem(POI poi) {
        super(poi.getPoint());
    }

    public POIOverlayItem(GeoPoint point) {
        super(point);
    }
}
