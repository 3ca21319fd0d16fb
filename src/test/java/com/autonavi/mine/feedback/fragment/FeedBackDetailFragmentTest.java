/*
 * Opens the older feedback detail page by class for a record that report() has just stored, and
 * checks the description, the single step row and its like button. It logs in first so the record
 * belongs to the signed-in account, then waits for the load before reading views.
 */
package com.autonavi.mine.feedback.fragment;

import static com.autonavi.mine.feedback.fragment.FeedBackListFragmentTest.login;
import static com.autonavi.mine.feedback.fragment.FeedBackListFragmentTest.report;
import static com.autonavi.mine.feedback.fragment.FeedBackListFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.autonavi.common.CC;
import com.autonavi.host.HostActivity;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackDetailFragmentTest {

    /** The older detail page, opened by class: the stored record and its step; its like button rates the record. */
    @Test
    public void hostOpensOlderDetailPage() throws Exception {
        StartScreen.host();
        StartScreen.settle(300);
        login();
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        // The record id comes from sending a real report, so the page loads the stored record.
        bundle.putString(FeedBackDetailFragment.RECORD_ID, report("地铁出口编号错误"));
        HostActivity.open(FeedBackDetailFragment.class, bundle);
        StartScreen.settle(1500);
        View page = CC.getLastFragment().getView();
        assertEquals("地铁出口编号错误", text(page.findViewById(R.id.feed_back_description)));
        ListView steps = (ListView) page.findViewById(R.id.lv_detail);
        // A fresh record has one step, which is still in progress, so the like button on it is
        // visible.
        assertEquals(1, steps.getAdapter().getCount());
        View row = steps.getAdapter().getView(0, null, steps);
        assertEquals("处理中", text(row.findViewById(R.id.tv_state)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_button_satisfy).getVisibility());
        row.findViewById(R.id.layout_button_satisfy).performClick();
        // The rating goes through the network flow, so the test waits before reading the thank-you
        // toast.
        StartScreen.settle(1500);
        assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());
    }
}
