// Stand-in for the host map app's line overlay item.
package com.autonavi.minimap.base.overlay;

import com.autonavi.common.model.GeoPoint;

public class LineOverlayItem {
    public final int mType;
    public final GeoPoint[] mPoints;
    public final int mWidth;
    public int mFillLineColor;
    public int mFillLineId;

    public LineOverlayItem(int type, GeoPoint[] points, int width) {
        mType = type;
        mPoints = points;
        mWidth = width;
    }

    public void setFillLineColor(int color) {
        mFillLineColor = color;
    }

    public void setFillLineId(int resId) {
        mFillLineId = resId;
    }
}
