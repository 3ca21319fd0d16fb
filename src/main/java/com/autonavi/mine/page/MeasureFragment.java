/*
 * Implements a map ruler: each single tap adds a point, draws a segment from the previous point
 * and adds that segment's length from Location.distanceBetween to a running total in meters. pois
 * and lines are kept in the same order as the items in pointOverlay and linerOverlay, so index
 * size()-1 in a list is the last overlay item; the last point is drawn red and the others use the
 * plain marker. endPointOverlay holds only the start and distance tips and is rebuilt by
 * updateTips after every change. Tapping any tip except the start bubble undoes the last point,
 * the clear button resets everything, and onResume re-adds overlay items from the two lists.
 */
package com.autonavi.mine.page;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.ae.gmap.GLMapView;
import com.autonavi.ae.gmap.gloverlay.BaseMapOverlay;
import com.autonavi.common.CC;
import com.autonavi.common.impl.DebugLog;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.model.POI;
import com.autonavi.common.model.POIFactory;
import com.autonavi.common.utils.Constant;
import com.autonavi.map.fragmentcontainer.MapInteractiveFragment;
import com.autonavi.mine.R;
import com.autonavi.mine.util.ResUtil;
import com.autonavi.minimap.base.overlay.LineOverlayItem;
import com.autonavi.minimap.base.overlay.POIOverlayItem;
import com.autonavi.minimap.base.overlay.PointOverlay;
import com.autonavi.minimap.base.overlay.PointOverlayItem;
import com.autonavi.minimap.map.overlayholder.OverlayPage;
import com.autonavi.plugin.core.ctx.Plugin;

import java.util.Vector;

@OverlayPage.OverlayPageProperty(
        overlays = {
                @OverlayPage.OvProperty(clickable = false, moveToFocus = false, overlay = OverlayPage.UvOverlay.SaveOverlay, visible = true),}
)
public class MeasureFragment extends MapInteractiveFragment {
    private MeasurePointOverlay pointOverlay;
    
    // Holds only the tip markers: a start label or start bubble on the first point and the
    // distance text on the last point. It is cleared on every updateTips call.
    private MeasurePointOverlay endPointOverlay;
    
    private MeasureLineOverlay linerOverlay;
    
    // When non-empty, pois always has one more entry than lines, because lines.get(i) joins pois i
    // and i+1. Both lists grow together on a tap and shrink together on undo.
    private Vector<POI> pois = new Vector<POI>();
    
    private Vector<LineOverlayItem> lines = new Vector<LineOverlayItem>();
    
    private TextView textTitle;
    
    private TextView btnDelete;
    
    // The running total in whole meters; each segment is truncated to int before it is added.
    private int length = 0;
    
    // The formatted total shown on the last point. It stays null until a second point is added.
    private String steLength = null;
    
    // The color is ARGB with alpha 0xF0, so the line is slightly translucent.
    private static final int LINE_COLOR = 0xF0015BE7;

    
    private static final String TOP_VIEW_TAG = "measure_fragment_title";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the layout's root are not applied.
        return inflater.inflate(R.layout.measure_layout, null);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        getMapContainer().getGpsController().unLockGpsButton();
        getMapCustomizeManager().disableView(2048);
        getMapCustomizeManager().enableView(1024);
        
        
        int mapTopId = Constant.MAP_TOP_INTERACTIVE_VIEW_ID;
        // findViewWithTag returns null if no view carries the tag, and setId on the next line
        // would then throw.
        View mapTopView = view.findViewWithTag(TOP_VIEW_TAG);
        mapTopView.setId(mapTopId);
        pointOverlay = new MeasurePointOverlay(getMapView());
        addOverlay(pointOverlay);
        endPointOverlay = new MeasurePointOverlay(getMapView());
        addOverlay(endPointOverlay);
        linerOverlay = new MeasureLineOverlay(getMapView());
        addOverlay(linerOverlay);
        endPointOverlay.setMoveToFocus(false);
        
        textTitle = (TextView) view.findViewById(R.id.title_text_name);
        btnDelete = (TextView) view.findViewById(R.id.doconfirmmappoint);
        textTitle.setText(R.string.click_start);
        btnDelete.setText(R.string.action_clear);
        btnDelete.setVisibility(View.VISIBLE);
        // Clear starts disabled, is enabled by the first tap in onMapSingleClick and is disabled
        // again by clearAll.
        btnDelete.setEnabled(false);
        
        btnDelete.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                clearAll();
            }
        });
        
        view.findViewById(R.id.title_btn_left).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                MeasureFragment.this.finishFragment();
            }
        });
        
        
        // Ignores taps on the start bubble. A tap on any other tip undoes the last point, and with
        // a single point it clears everything.
        endPointOverlay.setOnItemClickListener(new PointOverlay.OnItemClickListener<PointOverlayItem>() {
            @Override
            public void onItemClick(GLMapView mapView, BaseMapOverlay<?, ?> overlay,
                                    PointOverlayItem pointOverlayItem) {
                // 点击的不是起点时，撤销最后一个点
                if (!(pointOverlayItem.mDefaultMarker != null
                        && pointOverlayItem.mDefaultMarker.mID == ResUtil.getMainDrawableResId("bubble_start"))) {
                    if (pois.size() > 0) {
                        if (pois.size() == 1) {
                            clearAll();
                        } else {
                            // The removed point is kept because removeLength needs it to subtract
                            // the segment that ended there. For example, with pois [A,B,C] the
                            // removed point is C and the subtracted segment is B to C.
                            POI lastPoi = pois.lastElement();
                            // remove point
                            MeasureFragment.this.pointOverlay.removeItem(pois.size() - 1);
                            // remove line
                            linerOverlay.removeItem(lines.size() - 1);
                            
                            // The lists shrink before B is redrawn, so pois.lastElement() is now B
                            // and pois.size()-1 is the index of B's plain marker.
                            pois.remove(pois.size() - 1);
                            lines.remove(lines.size() - 1);
                            
                            POIOverlayItem measureOverlayItem = new POIOverlayItem(pois.lastElement());
                            measureOverlayItem.mDefaultMarker =
                                    MeasureFragment.this.pointOverlay.createMarker(ResUtil
                                            .getMainDrawableResId("measure_point_red"),
                                            4);
                            // The plain marker for the new last point is swapped for a red one
                            // appended at the end, which keeps the overlay order the same as pois.
                            MeasureFragment.this.pointOverlay.removeItem(pois.size() - 1);
                            MeasureFragment.this.pointOverlay.addItem(measureOverlayItem);
                            
                            // This must run after the list removal so that removeLength measures
                            // from the new last point B to the removed point C.
                            removeLength(lastPoi);
                            updateTips();
                        }
                    }
                }
            }
        });
        
    }
    
    // Resets the total and its text, both lists, all three overlays and the title, returning the
    // page to its first-tap state.
    private void clearAll() {
        length = 0;
        steLength = null;
        pois.clear();
        lines.clear();
        textTitle.setText(R.string.click_start);
        btnDelete.setEnabled(false);
        pointOverlay.clear();
        endPointOverlay.clear();
        linerOverlay.clear();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // 如果数据未清空，自动补上覆盖物
        if (pois != null && pois.size() > 0) {
            for (int i = 0; i < pois.size(); i++) {
                POI poi = pois.get(i);
                int markerResId;
                // Every point except the last gets the plain marker, and the last gets the red
                // one, the same scheme that taps and undo keep.
                if (i < pois.size() - 1) {
                    markerResId = ResUtil.getMainDrawableResId("measure_point");
                } else {
                    markerResId = ResUtil.getMainDrawableResId("measure_point_red");
                }
                
                POIOverlayItem measureOverlayItem = new POIOverlayItem(poi);
                measureOverlayItem.mDefaultMarker = this.pointOverlay.createMarker(markerResId, 4);
                this.pointOverlay.addItem(measureOverlayItem);
            }
            if (lines != null && lines.size() > 0) {
                for (LineOverlayItem l : lines) {
                    linerOverlay.addItem(l);
                }
            }
            
            updateTips();
            
        }
        
    }
    
    
	@Override
	public boolean onMapSingleClick(MotionEvent event, GeoPoint touchPoint) {
		if (touchPoint != null) {
			// The POI's id is the tapped point's hashCode written as a string.
			POI curPoi = POIFactory.createPOI(touchPoint.hashCode() + "", touchPoint);
			POIOverlayItem curItem = new POIOverlayItem(touchPoint);
			curItem.mDefaultMarker = pointOverlay.createMarker(
					ResUtil.getMainDrawableResId("measure_point_red"), 4);
			try {
				POI prevPoi = null;
				// From the second point onward, the segment is drawn, the previous point's red
				// marker is replaced by a plain one at the end of the overlay, and the length is
				// added. For example, with pois [A], a tap at B draws A to B, re-adds A as plain,
				// then appends a red B.
				if (pois.size() > 0) {
					// 绘线的procedure
					prevPoi = pois.lastElement();
					GeoPoint[] geoPoints = new GeoPoint[] { prevPoi.getPoint(), touchPoint };
					// The line width is 2 dp converted to pixels for the screen density.
					LineOverlayItem item = new LineOverlayItem(1, geoPoints,
							com.autonavi.mine.page.util.ResUtil.dipToPixel(CC.getApplication(), 2));
					item.setFillLineColor(LINE_COLOR);
					item.setFillLineId(ResUtil.getMainDrawableResId("map_lr"));
					linerOverlay.addItem(item);
					lines.add(item);

					pointOverlay.removeItem(pois.size() - 1);

					POIOverlayItem preToCurItem = new POIOverlayItem(pois.lastElement());
					preToCurItem.mDefaultMarker = pointOverlay.createMarker(ResUtil.getMainDrawableResId("measure_point"),
							4);
					pointOverlay.addItem(preToCurItem);
					// addLength measures from pois.lastElement(), so it must run before
					// pois.add(curPoi) below, while the previous point is still last.
					addLength(curPoi);
				} else {
					// 绘点的procedure
					btnDelete.setEnabled(true);
					textTitle.setText(R.string.keep_click_map);
				}
				pointOverlay.addItem(curItem);
				pois.add(curPoi);
				updateTips();
			} catch (Exception e) {
				DebugLog.error(e);
			}
		}
		// Returns true for every tap, so the map's own single-tap handling does not run while
		// measuring.
		return true;
	}
    
    // With no points, this only clears the tips. With one point, it shows the "starting point"
    // text on it. With two or more, it shows the start bubble on the first point and the steLength
    // text on the last.
    private void updateTips() {
        endPointOverlay.clear();
        if (pois.size() == 1) {
            String startString = Plugin.getPlugin(this).getContext().getString(R.string.starting_point);
            
            POIOverlayItem startTips = new POIOverlayItem(pois.lastElement());
            startTips.mDefaultMarker = endPointOverlay.createViewMarker(0, startString, pois.lastElement(),
                    5);
            endPointOverlay.addItem(startTips);
        } else if (pois.size() >= 2) {
            POIOverlayItem tipStart = new POIOverlayItem(pois.firstElement());
            tipStart.mDefaultMarker = endPointOverlay.createMarker(ResUtil
                    .getMainDrawableResId("bubble_start"),5);
            endPointOverlay.addItem(tipStart);
            
            POIOverlayItem tipEnd = new POIOverlayItem(pois.lastElement());
            tipEnd.mDefaultMarker = endPointOverlay.createViewMarker(1, steLength, pois.lastElement(),
                    5);
            endPointOverlay.addItem(tipEnd);
            
        }
    }
    
    // Totals above 1000 m are shown as kilometers with one truncated decimal. For example, 1234
    // gives 1 and (234/100)=2, so "1.2km", and 1999 gives "1.9km". Exactly 1000 stays "1000m"
    // because the test is strict.
    private void addLength(POI addPoi) {
        if (pois.size() > 0) {
            POI prePoi = pois.lastElement();
            int iLength = calcDistance(prePoi.getPoint(), addPoi.getPoint());
            
            length = length + iLength;
            steLength = new StringBuilder().append(length).append("m").toString();
            if (length > 1000) {
                int kilo = length / 1000;
                int hundred = (length % 1000) / 100;
                steLength = new StringBuilder().append(kilo).append(".").append(hundred).append("km").toString();
            }
        }
    }
    
    // This recomputes the segment from the new last point to the removed point with the same
    // argument order addLength used, so the same int is subtracted and the total returns to its
    // earlier value. With pois empty, the total is simply reset to 0.
    private void removeLength(POI removePoi) {
        if (pois.size() > 0) {
            POI lastPoi = pois.lastElement();
            
            int iLength = calcDistance(lastPoi.getPoint(), removePoi.getPoint());
            length = length - iLength;
        } else {
            length = 0;
        }
        
        steLength = new StringBuilder().append(length).append("m").toString();
        if (length > 1000) {
            int kilo = length / 1000;
            int hundred = (length % 1000) / 100;
            steLength = new StringBuilder().append(kilo).append(".").append(hundred).append("km").toString();
        }
    }
    
    // distanceBetween writes the distance in meters into resultsOut[0]. The int cast truncates
    // toward zero, and Math.max keeps the result from going below 0.
    private int calcDistance(GeoPoint geo1, GeoPoint geo2) {
        float[] resultsOut = new float[1];
        Location.distanceBetween(geo1.getLatitude(), geo1.getLongitude(), geo2.getLatitude(), geo2.getLongitude(),
                resultsOut);
        int distance = (int) resultsOut[0];
        return Math.max(distance, 0);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each time the window regains focus, click handling on the favorites overlay is
            // turned off again.
            getMapManager().getOverlayManager().getFavoriteOverlay().setClickable(false);
        }
    }
    
}
