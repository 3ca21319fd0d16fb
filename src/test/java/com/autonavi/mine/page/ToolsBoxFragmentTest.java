/*
 * Robolectric tests for the tools box. They open its 12-tile grid from the More page and check
 * what each tile opens, round-trip a tile model through JSON, and test MineManager.checkMoreData,
 * which pads item lists to full rows of four. Tiles 0 to 8 open a host page or the measuring
 * fragment. Tiles 9 to 11 start view intents on the host activity, which are read in order with
 * getNextStartedActivity.
 */
package com.autonavi.mine.page;

import static com.autonavi.mine.page.MineFragmentTest.click;
import static com.autonavi.mine.page.MineFragmentTest.close;
import static com.autonavi.mine.page.MineFragmentTest.hostPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.autonavi.common.CC;
import com.autonavi.mine.R;
import com.autonavi.mine.data.Item;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsBoxFragmentTest {

    /** J13: each of the 12 tiles opens what its case names; violation query logs in first. */
    @Test
    public void tilesOpenTheirPages() {
        Activity host = MineFragmentTest.start();
        click(R.id.toolsBox);
        assertEquals(12, grid().getAdapter().getCount());
        // A null entry marks the tile that opens MeasureFragment inside the host instead of a host
        // page. That fragment is closed again so the next tap finds the grid on the tools box
        // page.
        String[] actions = {"plugin.minimap.UsefulAddress", "plugin.minimap.Favorites", null, "plugin.minimap.TrafficEDog",
                "plugin.minimap.TrafficRemind", "plugin.minimap.CarIllegal", "plugin.search.EasyDriving", "plugin.minimap.Taxi",
                "plugin.minimap.Subway"};
        for (int i = 0; i < actions.length; i++) {
            tap(i);
            if (actions[i] == null) {
                assertTrue(CC.getLastFragment() instanceof MeasureFragment);
                close();
            } else {
                assertEquals(actions[i], hostPage().getAction());
            }
        }
        // The violation query tile logs in first, so the account ends up logged in.
        assertTrue(CC.getAccount().isLogin());
        String[] views = {"androidamap://openFeature?featureName=BuslineSearch&sourceApplication=Trip",
                "http://caiji.survey.example/", "http://collect.maker.example/static/app/gxd_out.html"};
        for (int i = 0; i < views.length; i++) {
            // The last three tiles follow the nine above, at positions 9, 10 and 11. Together they
            // cover all 12 tiles.
            tap(actions.length + i);
            // getNextStartedActivity takes the started intents in order, so each tap's view intent
            // is read before the next tap.
            Intent view = shadowOf(host).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(views[i], view.getDataString());
        }
    }

    /** A toolbox model keeps its action type through toJSON and fromJSON. */
    @Test
    public void modelKeepsActionTypeThroughJson() throws Exception {
        // The JSON nests the type under action, and fromJSON exposes it as action.action_type. The
        // round trip checks that toJSON writes it in a form fromJSON reads back, e.g. type 2 stays
        // 2 and the url is unchanged.
        ToolsBoxModel model = ToolsBoxModel.fromJSON(new JSONObject("{\"id\":10002,\"action\":{\"type\":2,\"url\":\"http://tool.example/\"}}"));
        ToolsBoxModel again = ToolsBoxModel.fromJSON(model.toJSON());
        assertEquals(2, again.action.action_type);
        assertEquals("http://tool.example/", again.action.url);
    }

    @Test
    public void checkMoreDataPadsToFullRowsOfFour() {
        MineManager manager = new MineManager(RuntimeEnvironment.getApplication());
        ArrayList<Item> six = items(6);
        // checkMoreData returns a separate list: 6 items become 8, the next multiple of four, with
        // two filler items of type -1 appended. The input keeps its 6 items, and the sixth entry
        // is the same object in both lists.
        ArrayList<Item> padded = manager.checkMoreData(six);
        assertEquals(6, six.size());
        assertEquals(8, padded.size());
        assertSame(six.get(5), padded.get(5));
        assertEquals(-1, padded.get(6).type);
        assertEquals(-1, padded.get(7).type);
        // A count that is already a multiple of four is left as it is, and an empty list stays
        // empty rather than gaining a row of filler.
        assertEquals(8, manager.checkMoreData(items(8)).size());
        assertEquals(0, manager.checkMoreData(items(0)).size());
    }

    private static ArrayList<Item> items(int n) {
        ArrayList<Item> items = new ArrayList<Item>();
        for (int i = 0; i < n; i++) {
            items.add(new Item());
        }
        return items;
    }

    private static GridView grid() {
        return (GridView) CC.getLastFragment().getView().findViewById(R.id.toolsBoxGridView);
    }

    /**
     * The id passed equals the position. Idling lets the tile's action run before the caller reads
     * the result.
     */
    private static void tap(int position) {
        grid().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
