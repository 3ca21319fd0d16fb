// Stand-in for the host map app's overlay base: items and flags kept in memory, nothing drawn.
package com.autonavi.ae.gmap.gloverlay;

import com.autonavi.ae.gmap.GLMapView;
import com.autonavi.common.model.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMapOverlay<L, E> {
    protected final GLMapView mMapView;
    public final List<E> mItems = new ArrayList<E>();
    protected L mListener;
    protected boolean mClickable = true;
    protected boolean mMoveToFocus = true;

    public BaseMapOverlay(GLMapView mapView) {
        mMapView = mapView;
    }

    public void addItem(E item) {
        mItems.add(item);
    }

    public void removeItem(int index) {
        mItems.remove(index);
    }

    public void clear() {
        mItems.clear();
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setMoveToFocus(boolean moveToFocus) {
        mMoveToFocus = moveToFocus;
    }

    public void setOnItemClickListener(L listener) {
        mListener = listener;
    }

    public boolean onTap(GeoPoint point) {
        return false;
    }
}
