// Stand-in for the host map app's engine map view: the map view with overlays; a tap on a point goes to them.
package com.autonavi.ae.gmap;

import com.autonavi.ae.gmap.gloverlay.BaseMapOverlay;
import com.autonavi.common.model.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class GLMapView extends com.sydedex.minimap.map.gmap.GLMapView {
    public final List<BaseMapOverlay<?, ?>> mOverlays = new ArrayList<BaseMapOverlay<?, ?>>();

    public GLMapView(GeoPoint center) {
        super(center);
    }

    public void addOverlay(BaseMapOverlay<?, ?> overlay) {
        mOverlays.add(overlay);
    }

    /** Returns true when an overlay item at the point took the tap; otherwise the page gets it. */
    public boolean onSingleTap(GeoPoint point) {
        for (int i = mOverlays.size() - 1; i >= 0; i--) {
            if (mOverlays.get(i).onTap(point)) {
                return true;
            }
        }
        return false;
    }
}
