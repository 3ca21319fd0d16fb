/*
 * Drives the error-category list through the host: it opens the list with a POI or an error type,
 * clicks a row, and checks the commit page it opens and the JSON report that ErrorReportHost
 * records. Each test starts the host with StartScreen.host() and lets queued work run with
 * StartScreen.settle before asserting. The commitPage helper is shared by the POI tests and
 * returns the commit page's root view. Tests then act on that view and read the stored reports
 * that come after the count taken at the start.
 */
package com.autonavi.mine.feedback.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.autonavi.common.CC;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.model.POI;
import com.autonavi.common.model.POIFactory;
import com.autonavi.host.DeviceStandIn;
import com.autonavi.host.ErrorReportHost;
import com.autonavi.host.HostActivity;
import com.autonavi.host.HostPage;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.StartScreen;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorCategoryListFragmentTest {

    /** J21: a POI's subject list (page 0), "incorrect location" with a point picked on the select-point page, submitted. */
    @Test
    public void submitsPoiLocationReport() throws Exception {
        StartScreen.host();
        // ErrorReportHost.reports() can already hold reports from earlier runs, so the count taken
        // first is the index where the new report lands.
        int before = ErrorReportHost.reports().size();
        View page = commitPage(0);
        ((ViewGroup) page.findViewById(R.id.contact_thumbnail_layout)).getChildAt(2).performClick();
        StartScreen.settle(200);
        assertTrue(CC.getLastFragment() instanceof HostPage);
        // A click on the select-point page's view picks a point and returns to the commit page,
        // whose tv_selected label must then be visible.
        CC.getLastFragment().getView().performClick();
        StartScreen.settle(200);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_selected).getVisibility());
        page.findViewById(R.id.submit).performClick();
        // Submitting waits longer than navigation, so the upload and the report's storage can
        // finish before the list is read.
        StartScreen.settle(1500);

        List<JSONObject> reports = ErrorReportHost.reports();
        assertEquals(before + 1, reports.size());
        JSONObject report = reports.get(before);
        assertEquals("0005", report.getString("error_id"));
        assertEquals("2007", report.getString("type"));
        assertEquals("B000A0015", report.getString("poiid"));
        // The points field is built from CC.getLatestPosition() as "longitude,latitude", not from
        // the POI's own coordinates.
        GeoPoint centre = CC.getLatestPosition();
        assertEquals(centre.getLongitude() + "," + centre.getLatitude(), report.getString("points"));
        // The description field is itself a JSON string, so it is parsed again and the first reDes
        // entry is read.
        assertEquals("位置有误", new JSONObject(report.getString("description")).getJSONArray("reDes").getJSONObject(0).getString("des"));
    }

    /** The POI report sends the angle and place of the photos kept, not of one deleted in the viewer. */
    @Test
    public void deletedPhotoLeavesPictureInfo() throws Exception {
        StartScreen.host();
        // Mounted storage, the camera permission and an enabled GPS provider are set first, so the
        // photo flow takes a picture instead of stopping at a check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        int before = ErrorReportHost.reports().size();
        View page = commitPage(0);
        // Two photos are taken one after the other, and each click must leave a pending request
        // that DeviceStandIn.handBackPhoto() can answer.
        for (int i = 0; i < 2; i++) {
            page.findViewById(R.id.image_plus).performClick();
            StartScreen.settle(200);
            assertTrue(DeviceStandIn.handBackPhoto());
            StartScreen.settle(1500);
        }
        ViewGroup photos = (ViewGroup) page.findViewById(R.id.pic_container);
        assertEquals(2, photos.getChildCount());
        photos.getChildAt(0).findViewById(R.id.image_thumbnail).performClick();
        // The viewer is the first child of the latest dialog's content view, and its last child is
        // the button that removes the shown photo.
        ViewGroup viewer = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((Button) viewer.getChildAt(viewer.getChildCount() - 1)).performClick();
        StartScreen.settle(200);
        page.findViewById(R.id.submit).performClick();
        StartScreen.settle(1500);

        List<JSONObject> reports = ErrorReportHost.reports();
        assertEquals(before + 1, reports.size());
        JSONObject report = reports.get(before);
        // Only the first photo slot is sent after the delete, and picture_info holds exactly one
        // entry, for the photo that was kept.
        assertTrue(report.has("picture"));
        assertFalse(report.has("picture1"));
        assertEquals(1, new JSONObject(report.getString("picture_info")).length());
    }

    /** With an error type id that does not resolve, a tap on a subject row leaves the list open. */
    @Test
    public void unknownTypeRowTapStays() throws Exception {
        StartScreen.host();
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        // Type 99 is an id the list does not resolve, and page_id 0 matches the POI case, so only
        // the type differs.
        bundle.putInt("error_type", 99);
        bundle.putInt("page_id", 0);
        HostActivity.open(ErrorCategoryListFragment.class, bundle);
        StartScreen.settle(200);
        ListView list = (ListView) CC.getLastFragment().getView().findViewById(R.id.error_category_list);
        // The row view comes from the adapter with no convertView, and is passed with position and
        // id both 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        StartScreen.settle(200);
        // The tap must not open any new page, so the list fragment is still on top.
        assertTrue(CC.getLastFragment() instanceof ErrorCategoryListFragment);
    }

    /** A POI's subject list opened by the host; a click on a row opens its commit page. */
    private static View commitPage(int row) throws Exception {
        // The POI id set here is the one the first test expects back in the report's poiid field.
        POI poi = POIFactory.createPOI("故宫博物院", new GeoPoint(116.39701, 39.91779));
        poi.setId("B000A0015");
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        bundle.putInt("error_type", 14);
        bundle.putInt("page_id", 0);
        // The POI travels under "points", the key the list hands on to the commit page.
        bundle.putObject("points", poi);
        HostActivity.open(ErrorCategoryListFragment.class, bundle);
        StartScreen.settle(200);
        ListView list = (ListView) CC.getLastFragment().getView().findViewById(R.id.error_category_list);
        // This POI list must show five rows, so a row index past four fails here and not at the
        // click.
        assertEquals(5, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        StartScreen.settle(200);
        assertTrue(CC.getLastFragment() instanceof ErrorReportCommitFragment);
        return CC.getLastFragment().getView();
    }
}
