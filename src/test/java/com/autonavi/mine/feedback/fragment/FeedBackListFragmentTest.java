/*
 * Walks the feedback list from the More page and by direct opening: the help web view, the login
 * prompt, the stored report's row, its detail page and the paging footer. Shared helpers serve the
 * other feedback tests: login() signs in through the account, report() sends a report through the
 * error-report list and returns its record id, and text() and find() read views. Row 0 of the list
 * adapter is a header and the last row a footer, so stored reports start at position 1.
 */
package com.autonavi.mine.feedback.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.host.FeedbackStore;
import com.autonavi.host.HostActivity;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.StartScreen;
import com.autonavi.mine.feedback.model.FeedBackBean;
import com.autonavi.mine.page.MineFragment;
import com.autonavi.minimap.life.widget.pullToRefresh.PullToRefreshListView;
import com.autonavi.minimap.net.NetworkParam;
import com.autonavi.sdk.http.app.ConfigerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedBackListFragmentTest {

    /** J19, J20, J4: the More page's feedback row, the list tab, login, the stored report's row, its detail, back to the list. */
    @Test
    public void morePageRowListsStoredReportAndOpensItsDetail() throws Exception {
        StartScreen.host();
        StartScreen.settle(300);
        // The report is sent before the login, so the list must show it once the user signs in.
        report("公交站名称写错了");
        CC.getLastFragment().getView().findViewById(R.id.layoutFeedback).performClick();
        StartScreen.settle(300);
        View main = CC.getLastFragment().getView();
        WebView help = find(main, WebView.class);
        // The first WebView under the page must have loaded the help-center URL from
        // ConfigerHelper.
        assertEquals(ConfigerHelper.getInstance().getFeedbackHelpcenterUrl(), shadowOf(help).getLastLoadedUrl());
        main.findViewById(R.id.have_commit).performClick();
        StartScreen.settle(300);
        // Without a login the list tab shows the sign-in prompt, and button1 on it signs the user
        // in.
        assertEquals("请先登录", text(main.findViewById(R.id.info)));
        main.findViewById(R.id.button1).performClick();
        StartScreen.settle(1500);
        assertEquals("共 1 条记录", text(main.findViewById(R.id.tv_count)));
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.online_list)).getRefreshableView();
        // Position 1 is the first report, after the header row.
        assertEquals("处理中", ((FeedBackBean) list.getAdapter().getItem(1)).status_text);
        // A null view is enough here because the list handles the click by position.
        list.performItemClick(null, 1, 1);
        StartScreen.settle(1500);
        assertTrue(CC.getLastFragment() instanceof FeedbackDetailAuiFragment);
        assertTrue(StartScreen.texts(CC.getLastFragment().getView()).contains("公交站名称写错了"));
        // Closing the detail page must show the list again with the same row and status.
        CC.getLastFragment().finishFragment();
        StartScreen.settle(300);
        list = ((PullToRefreshListView) CC.getLastFragment().getView().findViewById(R.id.online_list)).getRefreshableView();
        assertTrue(list.isShown());
        assertEquals("处理中", ((FeedBackBean) list.getAdapter().getItem(1)).status_text);
    }

    /** Paging: of 11 stored reports (no contact) page 1 shows 10 rows; a pull up adds the 11th, the footer says there is no more, and its detail opens. */
    @Test
    public void pullUpLoadsTheNextPage() throws Exception {
        StartScreen.host();
        StartScreen.settle(300);
        login();
        // Eleven reports with no contact are stored for the signed-in id, one more than a page
        // holds.
        for (int i = 0; i < 11; i++) {
            FeedbackStore.add(NetworkParam.getTaobaoID(), "路名错误", "1001", "第" + i + "条反馈", null);
        }
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        // showPage 1 opens the main feedback page on its list tab.
        bundle.putInt("showPage", 1);
        HostActivity.open(FeedbackMainFragment.class, bundle);
        StartScreen.settle(1500);
        PullToRefreshListView list = (PullToRefreshListView) CC.getLastFragment().getView().findViewById(R.id.online_list);
        // Header, ten rows and footer give twelve adapter items on the first page.
        assertEquals(1 + 10 + 1, list.getRefreshableView().getAdapter().getCount());
        // A click on the footer loads the next page, which brings the eleventh report and the
        // no-more text.
        list.changeFooter().performClick();
        StartScreen.settle(1500);
        assertEquals(1 + 11 + 1, list.getRefreshableView().getAdapter().getCount());
        assertEquals("没有更多了", text(find(list.changeFooter(), TextView.class)));
        // Item 11 is the last report, and its detail page must show the user_desc stored for that
        // record id.
        String id = ((FeedBackBean) list.getRefreshableView().getAdapter().getItem(11)).recordId;
        list.getRefreshableView().performItemClick(null, 11, 11);
        StartScreen.settle(1500);
        assertTrue(StartScreen.texts(CC.getLastFragment().getView()).contains(FeedbackStore.get(id).getString("user_desc")));
    }

    /**
     * Both callback methods are empty, so the result of the login is not checked here.
     */
    static void login() {
        CC.getAccount().login(new Callback<Boolean>() {
            @Override
            public void callback(Boolean result) {
            }

            @Override
            public void error(Throwable ex, boolean callbackError) {
            }
        });
    }

    /** Sends a report through the error-report flow (feedback type, row 1), back to the More page; returns its record id. */
    static String report(String description) throws Exception {
        View page = ErrorReportListFragmentTest.commitPage(19, 1);
        ((EditText) page.findViewById(R.id.description)).setText(description);
        page.findViewById(R.id.submit).performClick();
        StartScreen.settle(1000);
        // The record id is read from the web page opened after the submit, before that page is
        // closed to get back to MineFragment.
        String id = CC.getLastFragment().getNodeFragmentArguments().getString("record_id");
        CC.getLastFragment().finishFragment();
        StartScreen.settle(100);
        assertTrue(CC.getLastFragment() instanceof MineFragment);
        return id;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Searches depth first, children in order, and returns the first view of the type, the root
     * included, or null if none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
