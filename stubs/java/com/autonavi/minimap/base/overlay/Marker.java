// Stand-in for the host map app's overlay marker: the id, anchor and (for view markers) view it was made from.
package com.autonavi.minimap.base.overlay;

import android.view.View;

public class Marker {
    public final int mID;
    public final int mAnchor;
    public final View mView;

    public Marker(int id, int anchor, View view) {
        mID = id;
        mAnchor = anchor;
        mView = view;
    }
}
