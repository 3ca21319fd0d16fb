// Stand-in for the host map app's map page: a page over the host's map, with the map's managers and overlays.
package com.autonavi.map.fragmentcontainer;

import android.view.MotionEvent;

import com.autonavi.ae.gmap.GLMapView;
import com.autonavi.ae.gmap.gloverlay.BaseMapOverlay;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.map.core.MapContainer;
import com.autonavi.map.core.MapManager;

public class MapInteractiveFragment extends NodeFragment {
    /** The engine view of the host's map. */
    @Override
    public GLMapView getMapView() {
        return (GLMapView) super.getMapView();
    }

    public MapManager getMapManager() {
        return getMapContainer().getMapManager();
    }

    public MapContainer.MapCustomizeManager getMapCustomizeManager() {
        return getMapContainer().getMapCustomizeManager();
    }

    public void addOverlay(BaseMapOverlay<?, ?> overlay) {
        getMapView().addOverlay(overlay);
    }

    /** Called with a map tap that no overlay took; true when the page used it. */
    public boolean onMapSingleClick(MotionEvent event, GeoPoint point) {
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
