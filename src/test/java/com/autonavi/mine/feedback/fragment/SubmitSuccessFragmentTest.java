/*
 * Checks the pay-for offer shown after a feedback submission. Opening SubmitSuccessFragment with
 * navigation data shows the payable amount, and logging in links the record and moves to
 * ApplyPayForResultFragment. The share button then opens the share page with the record's URL, the
 * amount and a picture file. Opening the same record again and logging in must only toast the
 * cannot-apply message. The helpers for building data, opening pages, clicking and reading text
 * come from ApplyPayForTypeChooseFragmentTest.
 */
package com.autonavi.mine.feedback.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.autonavi.common.CC;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.StartScreen;
import com.autonavi.mine.feedback.payfor.ApplyPayForResultFragment;
import com.autonavi.mine.feedback.payfor.ApplyPayForTypeChooseFragmentTest;
import com.autonavi.minimap.payfor.data.PayforNaviData;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubmitSuccessFragmentTest {

    /** J24: login links the report's pay-for record, the result page shows and shares; the record cannot be linked twice. */
    @Test
    public void loginLinksRecordThenResultShares() throws Exception {
        // nanoTime gives each run a fresh record id, so a link left by an earlier test cannot
        // cause a refusal too early.
        PayforNaviData data = ApplyPayForTypeChooseFragmentTest.data("r-" + System.nanoTime());
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        bundle.putObject(SubmitSuccessFragment.KEY_NAVA_DATA, data);
        ApplyPayForTypeChooseFragmentTest.open(SubmitSuccessFragment.class, bundle);
        // The shared data helper sets moneyMaypayed to 20, which the page shows as 20.0.
        assertTrue(ApplyPayForTypeChooseFragmentTest.text(R.id.payforCashTv).contains("20.0"));
        login();
        assertTrue(CC.getLastFragment() instanceof ApplyPayForResultFragment);
        assertEquals("申请已提交，3个工作日内完成审核", ApplyPayForTypeChooseFragmentTest.text(R.id.txt_payfor_audit_tips));
        ApplyPayForTypeChooseFragmentTest.click(R.id.shareTv);
        // The arguments of the page on top after the share click are read, so the share target is
        // checked by the intent and extras it was opened with.
        NodeFragmentBundle share = CC.getLastFragment().getNodeFragmentArguments();
        assertEquals("plugin.minimap.Share", share.getIntent().getAction());
        assertEquals(data.shareUrl, share.getString("url"));
        assertEquals("20.0", share.getString("money"));
        assertTrue(new File(share.getString("picture")).isFile());

        // The same bundle, and so the same record id, is reused; this second link attempt has to
        // be refused.
        ApplyPayForTypeChooseFragmentTest.open(SubmitSuccessFragment.class, bundle);
        login();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.activities_cannot_apply_payfor), ShadowToast.getTextOfLatestToast());
    }

    /** Taps login; linking and the page changes follow in 500 ms steps. */
    private static void login() throws Exception {
        ApplyPayForTypeChooseFragmentTest.click(R.id.loginBtn);
        // Each round moves the main looper's clock on by 500 ms so delayed posts run, then
        // settles. Three rounds must be enough for the last page change to land before the caller
        // asserts.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            StartScreen.settle(300);
        }
    }
}
