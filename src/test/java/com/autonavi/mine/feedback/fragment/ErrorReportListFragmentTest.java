package com.autonavi.mine.feedback.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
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

import java.io.File;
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
        ShadowDialog.getLatestDialog().findViewById(R.id.from_files).performClick();
        assertTrue(DeviceStandIn.handBackPhoto());
        StartScreen.settle(1500);
        View thumbnail = ((android.view.ViewGroup) page.findViewById(R.id.pic_container)).getChildAt(0);
        File photo = new File((String) thumbnail.getTag());
        assertTrue(photo.getPath(), photo.getPath().contains("/autonavi/errorpic/") && photo.isFile());
        page.findViewById(R.id.submit).performClick();
        StartScreen.settle(1500);

        List<JSONObject> reports = ErrorReportHost.reports();
        assertEquals(before + 1, reports.size());
        JSONObject report = reports.get(before);
        assertEquals("0906", report.getString("error_id"));
        assertEquals("1001", report.getString("type"));
        assertEquals("2", report.getString("errortype"));
        assertEquals("9", report.getString("sourcepage"));
        assertEquals("13800138000", report.getString("contact"));
        JSONObject description = new JSONObject(report.getString("description"));
        assertEquals("地图上的路名显示错了", description.getString("uDes"));
        assertEquals("地图显示问题", description.getJSONArray("reDes").getJSONObject(0).getString("des"));
        assertTrue(new File(report.getString("picture")).length() > 0);
        assertFalse(photo.exists());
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
        StartScreen.settle(300);
        assertEquals(before, ErrorReportHost.reports().size());
    }

    /** The server answers a report sent twice with code 139, shown as its toast. */
    @Test
    public void repeatedReportShowsServerToast() throws Exception {
        int before = ErrorReportHost.reports().size();
        for (int i = 0; i < 2; i++) {
            View page = commitPage(11, 2);
            ((EditText) page.findViewById(R.id.description)).setText("这个站点的信息不对");
            page.findViewById(R.id.submit).performClick();
            StartScreen.settle(1000);
        }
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
        FeedBackListFragmentTest.login();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("error_report_prefrences", 0);
        prefs.edit().putBoolean("is_bus_need_remind", true).commit();
        View page = commitPage(11, 2);
        ((EditText) page.findViewById(R.id.description)).setText("站牌上的线路不全");
        page.findViewById(R.id.submit).performClick();
        StartScreen.settle(1500);
        List<JSONObject> reports = ErrorReportHost.reports();
        assertEquals(reports.get(reports.size() - 1).getString("record_id"), prefs.getString("remind_records", ""));
        HostActivity.closeAbove(1);
        StartScreen.settle(500);
        assertEquals("LV1", ((TextView) CC.getLastFragment().getView().findViewById(R.id.user_level)).getText().toString());
    }

    /** The host opens the list with the type; a click on a row opens the commit page. */
    static View commitPage(int errorType, int row) throws Exception {
        if (HostActivity.top() == null) {
            StartScreen.host();
        }
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        bundle.putInt("error_type", errorType);
        HostActivity.open(ErrorReportListFragment.class, bundle);
        StartScreen.settle(200);
        ListView list = (ListView) CC.getLastFragment().getView().findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        StartScreen.settle(200);
        assertTrue(CC.getLastFragment() instanceof ErrorReportCommitFragment);
        return CC.getLastFragment().getView();
    }
}
