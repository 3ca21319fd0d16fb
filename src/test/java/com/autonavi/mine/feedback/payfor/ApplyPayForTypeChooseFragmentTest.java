/*
 * Walks the pay-for claim pages. The type-choice page shows the destination and the maximum payout
 * from the navigation data, and each choice opens its own form. The located-start form refuses an
 * empty description with a toast, posts once a description is typed, and then shows the result
 * page. Closing the result and submitting again for the same record must be refused. The static
 * helpers data, open, click and text are shared with other feedback tests, which build their pages
 * through them.
 */
package com.autonavi.mine.feedback.payfor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.host.HostActivity;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.StartScreen;
import com.autonavi.minimap.payfor.data.PayforNaviData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplyPayForTypeChooseFragmentTest {

    /** J24: a claim for a located start is posted and its result shows; the same navigation again is refused; no description is not posted. */
    @Test
    public void claimPostedOnceWithDescription() throws Exception {
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        // A nanoTime suffix gives a fresh record id, so no earlier claim in the same run counts
        // against this one.
        bundle.putObject(ApplyPayForTypeChooseFragment.ARGUMENTS_KEY_PAYFOR_NAVIDATA, data("r-" + System.nanoTime()));
        open(ApplyPayForTypeChooseFragment.class, bundle);
        assertTrue(text(R.id.txt_pay_for_description).contains("国贸大厦"));
        // 20.0 comes from moneyMaypayed = 20 in data, printed as a double.
        assertEquals("本次最高可获赔20.0元", text(R.id.applyTip));
        click(R.id.ckb_pay_for_wrongplace);
        assertTrue(CC.getLastFragment() instanceof ApplyPayForFragment);
        // The left title button goes back from the wrong-place form to the choice page before the
        // next choice is made.
        click(R.id.title_btn_left);
        click(R.id.ckb_pay_for_have_loc);
        assertEquals("出发地有定位", text(R.id.title_text_name));
        click(R.id.submit);
        // Submitting with no description only toasts the hint and stays on the form.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.activities_apply_desc_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) CC.getLastFragment().getView().findViewById(R.id.edit_text_description)).setText("起点定位偏到了河对岸");
        click(R.id.submit);
        assertTrue(CC.getLastFragment() instanceof ApplyPayForResultFragment);
        assertEquals("申请已提交，3个工作日内完成审核", text(R.id.txt_payfor_audit_tips));
        // Closing the result page brings back the location-error form, where a second submit for
        // the same record is refused with a toast.
        CC.closeTop();
        StartScreen.settle(100);
        click(R.id.submit);
        assertTrue(CC.getLastFragment() instanceof ApplyPayForLocationErrorFragment);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.activities_cannot_apply_payfor), ShadowToast.getTextOfLatestToast());
    }

    /** Opened without navigation data, the page still shows its choices. */
    @Test
    public void opensWithoutNaviData() throws Exception {
        open(ApplyPayForTypeChooseFragment.class, new NodeFragmentBundle());
        assertTrue(CC.getLastFragment() instanceof ApplyPayForTypeChooseFragment);
        // Without navigation data, the title still shows the report-type string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.oper_report_type), text(R.id.title_text_name));
    }

    /**
     * Builds navigation data whose poiid equals the record id and whose share URL ends with it;
     * the amount 20 is what the pages show as 20.0.
     */
    public static PayforNaviData data(String recordId) {
        PayforNaviData data = new PayforNaviData();
        data.recordId = recordId;
        data.poiid = recordId;
        data.fromAddress = "西直门";
        data.toAddress = "国贸大厦";
        data.naviTime = "2016-03-01 08:00";
        data.moneyMaypayed = 20;
        data.shareUrl = "http://share.example/" + recordId;
        return data;
    }

    /**
     * Starts the host only when no activity is on top, so repeated opens in one test share the
     * same host and page stack.
     */
    public static void open(Class<? extends com.autonavi.map.fragmentcontainer.NodeFragment> page, NodeFragmentBundle bundle) throws Exception {
        if (HostActivity.top() == null) {
            StartScreen.host();
        }
        HostActivity.open(page, bundle);
        StartScreen.settle(300);
    }

    /**
     * Clicks the view on the top page, then waits a full second so that page changes and requests
     * started by the click can finish.
     */
    public static void click(int id) throws Exception {
        CC.getLastFragment().getView().findViewById(id).performClick();
        StartScreen.settle(1000);
    }

    /**
     * Reads the text from whichever page is on top at the time of the call.
     */
    public static String text(int id) {
        return ((TextView) CC.getLastFragment().getView().findViewById(id)).getText().toString();
    }
}
