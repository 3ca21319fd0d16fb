/*
 * Provides the line overlay for measured segments; over LineOverlay it adds only empty onPause and
 * onResume methods.
 */
package com.autonavi.mine.page;

import com.autonavi.ae.gmap.GLMapView;
import com.autonavi.minimap.base.overlay.LineOverlay;

public class MeasureLineOverlay extends LineOverlay {

    public MeasureLineOverlay(GLMapView mapView) {
        super(mapView);
    }

    public void onPause() {
    }

    public void onResume() {
    }

}
