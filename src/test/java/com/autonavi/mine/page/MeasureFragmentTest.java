/*
 * Drives the distance-measure page with taps on the map. The map view keeps three overlays in a
 * fixed order: points, tip bubbles and lines. The test reads them directly to count items and to
 * read the last bubble's text. Taps add points and segments, tapping the end point again removes
 * the last point, and the clear button empties all three overlays and disables itself.
 */
package com.autonavi.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.autonavi.ae.gmap.GLMapView;
import com.autonavi.ae.gmap.gloverlay.BaseMapOverlay;
import com.autonavi.common.CC;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.host.HostActivity;
import com.autonavi.mine.R;
import com.autonavi.minimap.base.overlay.PointOverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasureFragmentTest {

    /** J14: map taps add points and lines, the end bubble shows the distance, tapping it undoes the last point, clear resets. */
    @Test
    public void tapsMeasureUndoAndClear() {
        MineFragmentTest.start();
        HostActivity.open(MeasureFragment.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        View page = CC.getLastFragment().getView();
        GLMapView map = (GLMapView) HostActivity.mapContainer().getMapView();
        // The order of the overlays matters: index 0 holds the points, 1 the tip bubbles and 2 the
        // lines, and the assertions below rely on this.
        BaseMapOverlay<?, ?> points = map.mOverlays.get(0);
        BaseMapOverlay<?, ?> tips = map.mOverlays.get(1);
        BaseMapOverlay<?, ?> lines = map.mOverlays.get(2);
        GeoPoint end = new GeoPoint(116.40, 39.9118);

        // tapMap returns whether the tap was handled; the first point gets the start label.
        assertTrue(HostActivity.tapMap(new GeoPoint(116.39, 39.90)));
        assertEquals("继续点击地图", title(page));
        assertEquals("起点", tip(tips));
        HostActivity.tapMap(new GeoPoint(116.39, 39.901));
        HostActivity.tapMap(end);
        assertEquals(3, points.mItems.size());
        assertEquals(2, lines.mItems.size());
        // 111 m + 1472 m; km are cut to one decimal, not rounded
        assertEquals("1.5km", tip(tips));

        // Tapping the current end point again undoes it: one point and one line go, and the bubble
        // falls back to the first segment's distance.
        HostActivity.tapMap(end);
        assertEquals(2, points.mItems.size());
        assertEquals(1, lines.mItems.size());
        assertEquals("111m", tip(tips));

        page.findViewById(R.id.doconfirmmappoint).performClick();
        assertEquals("点击地图选择起点", title(page));
        // After clearing, the title returns to its first prompt and the clear button stays
        // disabled until the next point.
        assertFalse(page.findViewById(R.id.doconfirmmappoint).isEnabled());
        assertEquals(0, points.mItems.size() + tips.mItems.size() + lines.mItems.size());
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.title_text_name)).getText().toString();
    }

    /** The text of the last bubble on the tips overlay. */
    private static String tip(BaseMapOverlay<?, ?> tips) {
        // The last item is the bubble for the newest point; its marker view carries the distance
        // text.
        PointOverlayItem last = (PointOverlayItem) tips.mItems.get(tips.mItems.size() - 1);
        return ((TextView) last.mDefaultMarker.mView.findViewById(R.id.tv_tip)).getText().toString();
    }
}
