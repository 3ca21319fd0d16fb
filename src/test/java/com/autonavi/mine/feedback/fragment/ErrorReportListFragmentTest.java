/*
 * Tests the error-report list and its commit page: each test opens the list for an error type,
 * clicks a row, fills the form, submits it, and reads the JSON that ErrorReportHost stored. The
 * static commitPage overloads are also used by the feedback tests to send a report, so their
 * argument order and the page they return are shared. Photos come from
 * DeviceStandIn.handBackPhoto() after a click on image_plus and the album choice. Network,
 * preferences and the photo folder are changed through Robolectric shadows or the file system, and
 * put back where a later step needs them.
 */
package com.autonavi.mine.feedback.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.host.DeviceStandIn;
import com.autonavi.host.ErrorReportHost;
import com.autonavi.host.HostActivity;
import com.autonavi.map.fragment.NormalWebFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.StartScreen;
import com.autonavi.mine.feedback.view.PicPhotoDialog;
import com.autonavi.minimap.route.bus.model.BusPath;
import com.autonavi.minimap.route.bus.model.BusPathSection;
import com.autonavi.minimap.route.bus.model.ExtBusPath;
import com.autonavi.minimap.route.bus.model.Station;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportListFragmentTest {

    /** J21: feedback type (error_type 19), row 1 with description, contact and an album photo, submitted and stored. */
    @Test
    public void submitsReportWithPhoto() throws Exception {
        int before = ErrorReportHost.reports().size();
        View page = commitPage(19, 1);
        ((EditText) page.findViewById(R.id.description)).setText("地图上的路名显示错了");
        ((EditText) page.findViewById(R.id.contact)).setText("13800138000");
        page.findViewById(R.id.image_plus).performClick();
        // The photo dialog's from_files choice asks for an album photo, which handBackPhoto then
        // answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.from_files).performClick();
        assertTrue(DeviceStandIn.handBackPhoto());
        StartScreen.settle(1500);
        // The thumbnail's tag holds the path of the copy made for the report.
        View thumbnail = ((android.view.ViewGroup) page.findViewById(R.id.pic_container)).getChildAt(0);
        File photo = new File((String) thumbnail.getTag());
        // The copy must sit under the autonavi/errorpic folder and be a real file, and its path is
        // the assertion message if it is not.
        assertTrue(photo.getPath(), photo.getPath().contains("/autonavi/errorpic/") && photo.isFile());
        page.findViewById(R.id.submit).performClick();
        StartScreen.settle(1500);

        List<JSONObject> reports = ErrorReportHost.reports();
        assertEquals(before + 1, reports.size());
        JSONObject report = reports.get(before);
        // These ids and codes are what type 19, row 1 must produce, and are checked as strings
        // because the report stores them that way.
        assertEquals("0906", report.getString("error_id"));
        assertEquals("1001", report.getString("type"));
        assertEquals("2", report.getString("errortype"));
        assertEquals("9", report.getString("sourcepage"));
        assertEquals("13800138000", report.getString("contact"));
        JSONObject description = new JSONObject(report.getString("description"));
        assertEquals("地图上的路名显示错了", description.getString("uDes"));
        assertEquals("地图显示问题", description.getJSONArray("reDes").getJSONObject(0).getString("des"));
        // After a successful upload the sent picture file has content, while the thumbnail's copy
        // is deleted.
        assertTrue(new File(report.getString("picture")).length() > 0);
        assertFalse(photo.exists());
        // A successful submit replaces the commit page with a web page whose arguments carry the
        // same record_id as the stored report.
        assertTrue(CC.getLastFragment() instanceof NormalWebFragment);
        assertEquals(report.getString("record_id"), CC.getLastFragment().getNodeFragmentArguments().getString("record_id"));
    }

    /** A phone number breaking ^(1)\d{10}$ and a description over 300 characters are refused with their toasts. */
    @Test
    public void refusesBadPhoneAndLongDescription() throws Exception {
        int before = ErrorReportHost.reports().size();
        View page = commitPage(19, 1);
        ((EditText) page.findViewById(R.id.description)).setText("地图上的路名显示错了");
        ((EditText) page.findViewById(R.id.contact)).setText("2380013800");
        page.findViewById(R.id.submit).performClick();
        assertEquals("手机号格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.contact)).setText("");
        ((EditText) page.findViewById(R.id.description)).setText(new String(new char[301]).replace('\0', '路'));
        page.findViewById(R.id.submit).performClick();
        assertEquals("请填写必填项", ShadowToast.getTextOfLatestToast());
        // After both refusals nothing may reach the host, so the report count is still the one
        // taken first.
        StartScreen.settle(300);
        assertEquals(before, ErrorReportHost.reports().size());
    }

    /** The server answers a report sent twice with code 139, shown as its toast. */
    @Test
    public void repeatedReportShowsServerToast() throws Exception {
        int before = ErrorReportHost.reports().size();
        // The same type, row and description are sent twice through fresh commit pages.
        for (int i = 0; i < 2; i++) {
            View page = commitPage(11, 2);
            ((EditText) page.findViewById(R.id.description)).setText("这个站点的信息不对");
            page.findViewById(R.id.submit).performClick();
            StartScreen.settle(1000);
        }
        // Only the first report is stored, and the second gets the server's duplicate answer as a
        // toast.
        assertEquals(before + 1, ErrorReportHost.reports().size());
        assertEquals("您已提交过相同的反馈", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A station report with the bus reminder on keeps its record id for the reminder once the page
     * is gone; back on the More page, the reporter's level counts the report.
     */
    @Test
    public void stationReportKeptForBusReminder() throws Exception {
        StartScreen.host();
        // The login is needed for the user level on the More page, and the reminder flag is
        // written with commit() so it is set before the page reads it.
        FeedBackListFragmentTest.login();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("error_report_prefrences", 0);
        prefs.edit().putBoolean("is_bus_need_remind", true).commit();
        View page = commitPage(11, 2);
        ((EditText) page.findViewById(R.id.description)).setText("站牌上的线路不全");
        page.findViewById(R.id.submit).performClick();
        StartScreen.settle(1500);
        List<JSONObject> reports = ErrorReportHost.reports();
        // The last stored report's record_id must equal the remind_records preference once the
        // submit has finished.
        assertEquals(reports.get(reports.size() - 1).getString("record_id"), prefs.getString("remind_records", ""));
        // Closing the pages above the first one returns to the More page, which must now show
        // level LV1.
        HostActivity.closeAbove(1);
        StartScreen.settle(500);
        assertEquals("LV1", ((TextView) CC.getLastFragment().getView().findViewById(R.id.user_level)).getText().toString());
    }

    /** Bus line reports opened without a bus (line changed, station error) and a street view report with its type tag are sent. */
    @Test
    public void busLineWithoutBusAndStreetViewSent() throws Exception {
        int before = ErrorReportHost.reports().size();
        // Type 20 rows 0 and 1 are opened with no bus in the bundle, and an option in the quick
        // grid is picked before each submit.
        View page = commitPage(20, 0);
        option(page, 1);
        page.findViewById(R.id.submit).performClick();
        StartScreen.settle(1000);
        page = commitPage(20, 1);
        option(page, 2);
        page.findViewById(R.id.submit).performClick();
        StartScreen.settle(1000);
        page = commitPage(12, 0);
        ((EditText) page.findViewById(R.id.description)).setText("街景照片看不清楚");
        page.findViewById(R.id.submit).performClick();
        StartScreen.settle(1000);

        List<JSONObject> reports = ErrorReportHost.reports();
        assertEquals(before + 3, reports.size());
        // The three reports keep the order they were sent in, so each type is read at its own
        // offset from the first count.
        assertEquals("3003", reports.get(before).getString("type"));
        assertEquals("3103", reports.get(before + 1).getString("type"));
        assertEquals("8000", reports.get(before + 2).getString("type"));
    }

    /** The station report of a bus plan in two parts offers the stations of both parts. */
    @Test
    public void planStationsOfEveryPart() throws Exception {
        // Two bus paths of one section each, with two stations apiece, form the plan.
        ExtBusPath route = new ExtBusPath();
        route.getBusPathList().add(path("1路(甲-乙)", "甲", "乙"));
        route.getBusPathList().add(path("2路(丙-丁)", "丙", "丁"));
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        // Type 8 with bus_path is passed straight to the list, so commitPage skips its own bundle.
        bundle.putInt("error_type", 8);
        bundle.putSerializable("bus_path", route);
        View page = commitPage(bundle, 2);
        ViewGroup list = (ViewGroup) page.findViewById(R.id.layout_select).findViewById(R.id.list);
        List<String> names = new ArrayList<String>();
        // Children without a bus_text view are skipped, so only station rows are collected.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.bus_text);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        // Each name is the line name up to its bracket followed by the station, so "1路(甲-乙)" and
        // "甲" give "1路甲", and the order runs through both parts.
        assertEquals(Arrays.asList("1路甲", "1路乙", "2路丙", "2路丁"), names);
    }

    /** An indoor place without a name, address or phone is sent with the typed ones. */
    @Test
    public void indoorPlaceWithoutOriginalsSent() throws Exception {
        int before = ErrorReportHost.reports().size();
        // Row 1 of type 17 is opened with no POI, so name and address are filled only from the
        // typed fields.
        View page = commitPage(17, 1);
        ((EditText) page.findViewById(R.id.name_inputfield)).setText("三层咖啡馆");
        ((EditText) page.findViewById(R.id.address_inputfield)).setText("商场三层东侧");
        page.findViewById(R.id.submit).performClick();
        StartScreen.settle(1000);
        List<JSONObject> reports = ErrorReportHost.reports();
        assertEquals(before + 1, reports.size());
        // The typed name and address go into the editDes object inside the parsed description.
        JSONObject edit = new JSONObject(reports.get(before).getString("description")).getJSONObject("editDes");
        assertEquals("三层咖啡馆", edit.getString("name"));
        assertEquals("商场三层东侧", edit.getString("address"));
    }

    /** An upload that fails for want of a network keeps the photo, so the next submit still sends it. */
    @Test
    public void failedUploadKeepsPhoto() throws Exception {
        int before = ErrorReportHost.reports().size();
        View page = commitPage(19, 1);
        ((EditText) page.findViewById(R.id.description)).setText("地图上的路名显示错了");
        page.findViewById(R.id.image_plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.from_files).performClick();
        assertTrue(DeviceStandIn.handBackPhoto());
        StartScreen.settle(1500);
        File photo = new File((String) ((ViewGroup) page.findViewById(R.id.pic_container)).getChildAt(0).getTag());
        // The active network is saved so it can be put back after the failed submit.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the submit fails before anything is uploaded.
        shadowOf(cm).setActiveNetworkInfo(null);
        page.findViewById(R.id.submit).performClick();
        StartScreen.settle(1000);
        // The failed submit must not delete the photo copy, because the retry sends the same file.
        assertTrue(photo.isFile());
        shadowOf(cm).setActiveNetworkInfo(network);
        page.findViewById(R.id.submit).performClick();
        StartScreen.settle(1500);
        List<JSONObject> reports = ErrorReportHost.reports();
        // Only the retry is stored, and its picture file still has content.
        assertEquals(before + 1, reports.size());
        assertTrue(new File(reports.get(before).getString("picture")).length() > 0);
    }

    /** A photo that cannot be written to the photo folder is shown as failed and not kept. */
    @Test
    public void unwritablePhotoFolderShowsError() throws Exception {
        View page = commitPage(19, 1);
        // A plain file put in place of the photo folder means the copy cannot be written there.
        File folder = new File(PicPhotoDialog.OUT_FILE);
        File[] old = folder.listFiles();
        // Any older photos and the folder itself are removed first, and the parent folders are
        // made so createNewFile can succeed.
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        folder.delete();
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        try {
            page.findViewById(R.id.image_plus).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.from_files).performClick();
            assertTrue(DeviceStandIn.handBackPhoto());
            StartScreen.settle(1500);
            // No thumbnail is added, and the gallery error string is shown as a toast.
            assertEquals(0, ((ViewGroup) page.findViewById(R.id.pic_container)).getChildCount());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gallay_error), ShadowToast.getTextOfLatestToast());
        } finally {
            // The blocking file is always removed, so later tests can write photos into the folder
            // again.
            folder.delete();
        }
    }

    /**
     * Builds the grid's option view through the adapter and clicks it directly, so the click
     * listener must be on the option view itself.
     */
    private static void option(View page, int index) {
        GridView grid = (GridView) page.findViewById(R.id.gv_error_fast);
        grid.getAdapter().getView(index, null, grid).performClick();
    }

    /**
     * Makes a BusPath with a single section named after the line, holding one Station per name in
     * the given order.
     */
    private static BusPath path(String line, String... stations) {
        BusPathSection section = new BusPathSection();
        section.mSectionName = line;
        section.mStations = new Station[stations.length];
        for (int i = 0; i < stations.length; i++) {
            section.mStations[i] = new Station();
            section.mStations[i].mName = stations[i];
        }
        BusPath path = new BusPath();
        path.mPathSections = new BusPathSection[] {section};
        return path;
    }

    /** The host opens the list with the type; a click on a row opens the commit page. */
    static View commitPage(int errorType, int row) throws Exception {
        // Only the error type is put in the bundle, and the overload below does the rest.
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        bundle.putInt("error_type", errorType);
        return commitPage(bundle, row);
    }

    /** As above, with the list's arguments given. */
    static View commitPage(NodeFragmentBundle bundle, int row) throws Exception {
        // The host is started only when no activity is on top, so a test that already started it
        // keeps its stack and login.
        if (HostActivity.top() == null) {
            StartScreen.host();
        }
        HostActivity.open(ErrorReportListFragment.class, bundle);
        StartScreen.settle(200);
        ListView list = (ListView) CC.getLastFragment().getView().findViewById(R.id.list);
        // The row view is built by the adapter and clicked at the given position, and the click
        // must open ErrorReportCommitFragment.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        StartScreen.settle(200);
        assertTrue(CC.getLastFragment() instanceof ErrorReportCommitFragment);
        return CC.getLastFragment().getView();
    }
}
