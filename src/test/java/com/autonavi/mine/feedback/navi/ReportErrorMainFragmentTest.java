/*
 * Follows a report saved during navigation through the report-error pages. The first test saves a
 * ReportErrorBean through the IReportErrorManager service and opens ReportErrorMainFragment. It
 * picks the navigation, then its first error type, and submits from ReportErrorDescFragment. It
 * then checks the bean's reported flag and the JSON the host recorded, and finally deletes
 * everything from the main page's title button and confirms. The second test unregisters the
 * service to check that the page copes without it, and puts the original back afterwards so that
 * later tests still find it.
 */
package com.autonavi.mine.feedback.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.host.ErrorReportHost;
import com.autonavi.host.HostActivity;
import com.autonavi.mine.R;
import com.autonavi.mine.StartScreen;
import com.autonavi.minimap.basemap.errorback.inter.IReportErrorManager;
import com.autonavi.minimap.basemap.errorback.model.ReportErrorBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportErrorMainFragmentTest {

    /** J23: a report saved during navigation is listed, submitted through the commit flow and marked reported; delete-all clears the list. */
    @Test
    public void submitsPendingNaviReport() throws Exception {
        StartScreen.host();
        IReportErrorManager manager = CC.getService(IReportErrorManager.class);
        ReportErrorBean bean = new ReportErrorBean();
        bean.naviId = "navi-1";
        bean.fromName = "天安门";
        bean.toName = "西单商场";
        bean.date = System.currentTimeMillis();
        bean.title = "长安街";
        bean.errortype = 0;
        bean.expand = "{\"route\":\"navi-1\"}";
        manager.saveOrUpdate(bean);
        // Reports are counted before anything is sent, so the new report is read at index before,
        // past whatever earlier tests left in the host's list.
        int before = ErrorReportHost.reports().size();

        HostActivity.open(ReportErrorMainFragment.class, null);
        StartScreen.settle(200);
        View main = CC.getLastFragment().getView();
        ListView navis = (ListView) main.findViewById(R.id.listview);
        assertEquals(1, navis.getAdapter().getCount());
        // A row view is built from the adapter to hand to performItemClick.
        View row = navis.getAdapter().getView(0, null, navis);
        navis.performItemClick(row, 0, 0);
        StartScreen.settle(200);
        ListView reports = (ListView) CC.getLastFragment().getView().findViewById(R.id.listview);
        // Row 0 of the error-type list leads to the description page; its text later shows up as
        // the report's description.
        reports.performItemClick(reports.getAdapter().getView(0, null, reports), 0, 0);
        StartScreen.settle(200);
        assertTrue(CC.getLastFragment() instanceof ReportErrorDescFragment);
        CC.getLastFragment().getView().findViewById(R.id.submit).performClick();
        // The long wait lets the submit request finish and the page return to the list.
        StartScreen.settle(1500);

        // This reads the same bean instance that was saved, so the submit path is expected to mark
        // that object itself.
        assertEquals(1, bean.reported);
        JSONObject report = ErrorReportHost.reports().get(before);
        assertEquals("1001", report.getString("error_id"));
        assertEquals("navi-1", report.getString("naviid"));
        // The description field is itself a JSON string, so it is parsed again to reach the first
        // reDes entry.
        assertEquals("方案绕路", new JSONObject(report.getString("description")).getJSONArray("reDes").getJSONObject(0).getString("des"));
        assertTrue(report.has("attachment"));
        assertTrue(CC.getLastFragment() instanceof ReportErrorListFragment);
        // The adapter of the list found before submitting is read again, and its row 0 must now
        // carry the reported label.
        View submitted = reports.getAdapter().getView(0, null, reports);
        assertEquals("已上报", ((TextView) submitted.findViewById(R.id.txt_error_list_item)).getText().toString());

        CC.getLastFragment().finishFragment();
        StartScreen.settle(200);
        main = CC.getLastFragment().getView();
        // The right title button starts delete-all, which asks for confirmation first.
        main.findViewById(R.id.title_btn_right).performClick();
        StartScreen.settle(200);
        // android.R.id.button1 is the dialog's positive button, which confirms the delete.
        CC.getLastFragment().getView().findViewById(android.R.id.button1).performClick();
        StartScreen.settle(200);
        main = CC.getLastFragment().getView();
        assertEquals(0, ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount());
        // With nothing left, the header switches to the all-reported text.
        assertEquals("已全部上报", ((TextView) main.findViewById(R.id.header)).getText().toString());
    }

    /** Without the report-error service the page opens with an empty list and nothing to clear. */
    @Test
    public void opensWithoutService() throws Exception {
        StartScreen.host();
        IReportErrorManager manager = CC.getService(IReportErrorManager.class);
        // Registering null takes the service away. The finally block restores the saved manager
        // whether or not the asserts pass.
        CC.registerService(IReportErrorManager.class, null);
        try {
            HostActivity.open(ReportErrorMainFragment.class, null);
            StartScreen.settle(200);
            View main = CC.getLastFragment().getView();
            assertEquals(0, ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount());
            // The delete-all button stays disabled because there is nothing to clear.
            assertFalse(main.findViewById(R.id.title_btn_right).isEnabled());
        } finally {
            CC.registerService(IReportErrorManager.class, manager);
        }
    }
}
