// Stand-in for the host map app's point overlay: makes markers and hands a tap on an item to its listener.
package com.autonavi.minimap.base.overlay;

import android.view.View;

import com.autonavi.ae.gmap.GLMapView;
import com.autonavi.ae.gmap.gloverlay.BaseMapOverlay;
import com.autonavi.common.model.GeoPoint;

public class PointOverlay<E extends PointOverlayItem> extends BaseMapOverlay<PointOverlay.OnItemClickListener<E>, E> {

    public interface OnItemClickListener<T> {
        void onItemClick(GLMapView mapView, BaseMapOverlay<?, ?> overlay, T item);
    }

    public PointOverlay(GLMapView mapView) {
        super(mapView);
    }

    public Marker createMarker(int resId, int anchor) {
        return new Marker(resId, anchor, null);
    }

    public Marker createMarker(int id, View view, int anchor) {
        return new Marker(id, anchor, view);
    }

    @Override
    public boolean onTap(GeoPoint point) {
        if (!mClickable || mListener == null) {
            return false;
        }
        for (E item : mItems) {
            if (item.mGeoPoint.x == point.x && item.mGeoPoint.y == point.y) {
                mListener.onItemClick(mMapView, this, item);
                return true;
            }
        }
        return false;
    }
}
