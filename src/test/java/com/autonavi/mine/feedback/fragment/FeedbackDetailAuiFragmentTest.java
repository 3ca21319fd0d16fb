/*
 * Opens the newer feedback detail page by plugin message, as the host does, and checks follow-ups,
 * urges, ratings, a missing record id, a missing network and a signed-out submit. openDetail signs
 * in, sends a report and opens its detail page. send builds a PluginMsg for a method with an
 * optional record_id and a type and waits after sending it. texts() lists the texts under the top
 * page, and tests use its string form to match part of a line.
 */
package com.autonavi.mine.feedback.fragment;

import static com.autonavi.mine.feedback.fragment.FeedBackListFragmentTest.login;
import static com.autonavi.mine.feedback.fragment.FeedBackListFragmentTest.report;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.autonavi.common.CC;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.mine.R;
import com.autonavi.mine.StartScreen;
import com.autonavi.mine.page.MineFragment;
import com.autonavi.plugin.PluginManager;
import com.autonavi.plugin.PluginMsg;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDetailAuiFragmentTest {

    /** J4, J5: the detail page opened by message; a follow-up asked for on it is sent, stored and shown after reload. */
    @Test
    public void followUpIsAddedToTheRecord() throws Exception {
        String id = openDetail("站牌位置不对");
        // The "append" type opens the follow-up form with the contact marked as required.
        send("startTwiceReportFragment", id, "append");
        assertTrue(CC.getLastFragment() instanceof TwiceReportCommitFragment);
        View form = CC.getLastFragment().getView();
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_must_contact).getVisibility());
        ((EditText) form.findViewById(R.id.description)).setText("补充：站牌在路口北侧");
        ((EditText) form.findViewById(R.id.contact)).setText("13800000000");
        form.findViewById(R.id.submit).performClick();
        StartScreen.settle(1500);
        assertTrue(CC.getLastFragment() instanceof FeedbackDetailAuiFragment);
        // The follow-up appears after reload with the follow-up prefix before the typed text.
        assertTrue(texts().toString(), texts().toString().contains("用户补充：补充：站牌在路口北侧"));
    }

    /** J6: a rating and an urge are recorded on the record and shown after reload. */
    @Test
    public void ratingAndUrgeAreRecorded() throws Exception {
        String id = openDetail("红绿灯位置不对");
        // The urge is sent first, and its notice must show before the rating is sent.
        send("sendUrgnDispossFeedback", id, null);
        assertTrue(texts().toString().contains("用户已催办"));
        send("sendTwiceReportSatisfyResponse", id, null);
        assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());
        assertTrue(texts().toString().contains("用户评价：满意"));
        // List.contains matches whole texts, unlike the string checks above, so no view may read
        // exactly the urge label after the rating.
        assertFalse(texts().contains("催办"));
    }

    /** A message without record_id gets no page; an urge without network only shows its toast. */
    @Test
    public void missingRecordIdAndNoNetwork() throws Exception {
        String id = openDetail("这里的路名写错了");
        NodeFragment detail = CC.getLastFragment();
        // With no record id the message opens no page and shows a toast, so the same detail
        // fragment stays on top.
        send("startFeedbackDetailFragment", null, null);
        assertEquals("暂无反馈详情", ShadowToast.getTextOfLatestToast());
        assertSame(detail, CC.getLastFragment());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the urge show the network toast without recording anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        send("sendUrgnDispossFeedback", id, null);
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(texts().toString().contains("用户已催办"));
    }

    /** Twice-report rules: an over-short description is refused; code 14 (signed out) closes the form and the detail. */
    @Test
    public void twiceReportRulesAndSignOut() throws Exception {
        String id = openDetail("这个门牌号不对");
        // The "new" type opens the form with no photo thumbnails.
        send("startTwiceReportFragment", id, "new");
        View form = CC.getLastFragment().getView();
        assertEquals(View.GONE, form.findViewById(R.id.thumbnail_layout).getVisibility());
        ((EditText) form.findViewById(R.id.description)).setText("四个字哦");
        form.findViewById(R.id.submit).performClick();
        StartScreen.settle(500);
        assertEquals("请填写必填项", ShadowToast.getTextOfLatestToast());
        assertTrue(CC.getLastFragment() instanceof TwiceReportCommitFragment);
        // The account's login flag is cleared, so the next submit meets the signed-out answer and
        // both pages close back to MineFragment.
        RuntimeEnvironment.getApplication().getSharedPreferences("account", 0).edit().putBoolean("login", false).commit();
        ((EditText) form.findViewById(R.id.description)).setText("五个字以上的原因");
        form.findViewById(R.id.submit).performClick();
        StartScreen.settle(1500);
        assertTrue(CC.getLastFragment() instanceof MineFragment);
    }

    /** Signs in, stores a report and opens its detail page by message as the host does; returns the record id. */
    private static String openDetail(String description) throws Exception {
        StartScreen.host();
        StartScreen.settle(300);
        login();
        String id = report(description);
        send("startFeedbackDetailFragment", id, null);
        assertTrue(CC.getLastFragment() instanceof FeedbackDetailAuiFragment);
        return id;
    }

    private static void send(String method, String recordId, String type) throws Exception {
        // Messages go to the com.autonavi.mine plugin, and record_id is left out when null, so the
        // missing-id case can be tested.
        PluginMsg msg = new PluginMsg("com.autonavi.mine", method);
        if (recordId != null) {
            msg.put("record_id", recordId);
        }
        // The type is put even when null.
        msg.put("type", type);
        PluginManager.sendMsg(msg, null);
        StartScreen.settle(1500);
    }

    private static List<String> texts() {
        return StartScreen.texts(CC.getLastFragment().getView());
    }
}
