// Stand-in for the host map app's line overlay.
package com.autonavi.minimap.base.overlay;

import com.autonavi.ae.gmap.GLMapView;
import com.autonavi.ae.gmap.gloverlay.BaseMapOverlay;

public class LineOverlay extends BaseMapOverlay<Void, LineOverlayItem> {

    public LineOverlay(GLMapView mapView) {
        super(mapView);
    }
}
