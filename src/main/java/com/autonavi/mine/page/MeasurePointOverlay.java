/*
 * Point overlay whose markers are inflated views: createViewMarker puts the text into the tip
 * layout and turns that view into a marker through the inherited createMarker, with the given id
 * and anchor.
 */
package com.autonavi.mine.page;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.autonavi.ae.gmap.GLMapView;
import com.autonavi.common.model.POI;
import com.autonavi.mine.R;
import com.autonavi.minimap.base.overlay.Marker;
import com.autonavi.minimap.base.overlay.PointOverlay;
import com.autonavi.minimap.base.overlay.PointOverlayItem;
import com.autonavi.plugin.core.ctx.Plugin;

/**
 * Point overlay for the measured points and their tip bubbles.
 */
public class MeasurePointOverlay extends PointOverlay<PointOverlayItem> {

    public MeasurePointOverlay(GLMapView mapView) {
        super(mapView);
    }

    /**
     * Marker made from the tip_measure bubble holding the text: the "starting point" tip (id 0) or
     * the distance label (id 1).
     */
    public Marker createViewMarker(int id, String text, POI poi, int anchor) {
        // Inflates with the context of the plugin that owns this overlay and with no parent, so
        // the layout's root layout params are not applied.
        View view = LayoutInflater.from(Plugin.getPlugin(this).getContext()).inflate(R.layout.tip_measure, null);
        ((TextView) view.findViewById(R.id.tv_tip)).setText(text);
        return createMarker(id, view, anchor);
    }
}
