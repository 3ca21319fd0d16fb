/*
 * Drives the add-place feedback flow end to end under Robolectric: the error-report list is opened
 * with type 15, its first row opens the commit form, and focusing the name field brings up the
 * search page. The test then types a query, checks the suggestion list, runs the search and taps
 * the add button on the result page. It checks that the commit form is back on top with the query
 * as its name, and that the description and contact typed earlier are still in place. Every step
 * is followed by StartScreen.settle so that posted work and page changes finish before the next
 * lookup through CC.getLastFragment.
 */
package com.autonavi.mine.feedback.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.autonavi.common.CC;
import com.autonavi.host.HostActivity;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.minimap.life.widget.pullToRefresh.PullToRefreshListView;
import com.autonavi.mine.R;
import com.autonavi.mine.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackSearchFragmentTest {

    /** J22: the add-POI form's name field opens the search; suggestions, search results, and the name back in the form beside what was typed. */
    @Test
    public void searchReturnsNameToForm() throws Exception {
        StartScreen.host();
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        // Type 15 is the list this test opens; the test relies on row 0 of that list leading to
        // the form whose fields are read below.
        bundle.putInt("error_type", 15);
        HostActivity.open(ErrorReportListFragment.class, bundle);
        StartScreen.settle(200);
        ListView list = (ListView) CC.getLastFragment().getView().findViewById(R.id.list);
        // performItemClick needs a row view, so one is built from the adapter for position 0
        // rather than taken from the laid-out list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        StartScreen.settle(200);
        View form = CC.getLastFragment().getView();
        ((EditText) form.findViewById(R.id.edit_text_description)).setText("新开的咖啡店");
        ((EditText) form.findViewById(R.id.contact)).setText("13800138000");
        ((EditText) form.findViewById(R.id.layout_poi_name).findViewById(R.id.input_content)).requestFocus();
        StartScreen.settle(200);
        assertTrue(CC.getLastFragment() instanceof FeedbackSearchFragment);

        View search = CC.getLastFragment().getView();
        ((EditText) search.findViewById(R.id.search_text)).setText("咖啡");
        // The longer wait gives the suggestion lookup time to answer before its count is read.
        StartScreen.settle(800);
        assertEquals(4, ((ListView) search.findViewById(R.id.suggest_list)).getAdapter().getCount());
        search.findViewById(R.id.btn_search).performClick();
        StartScreen.settle(500);
        assertTrue(CC.getLastFragment() instanceof FeedbackSearchResultFragment);
        View result = CC.getLastFragment().getView();
        ListView rows = ((PullToRefreshListView) result.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter with header and footer views, so the count is
        // taken from the wrapped adapter to count result rows only.
        assertEquals(4, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
        result.findViewById(R.id.feedback_search_add).performClick();
        StartScreen.settle(200);
        assertTrue(CC.getLastFragment() instanceof ErrorReportCommitFragment);
        // The view is fetched again rather than reusing the earlier reference, so the checks read
        // whatever form is on top now.
        form = CC.getLastFragment().getView();
        assertEquals("咖啡", ((EditText) form.findViewById(R.id.layout_poi_name).findViewById(R.id.input_content)).getText().toString());
        assertEquals("新开的咖啡店", ((EditText) form.findViewById(R.id.edit_text_description)).getText().toString());
        assertEquals("13800138000", ((EditText) form.findViewById(R.id.contact)).getText().toString());
    }
}
