/*
 * Robolectric tests for the personal centre and for the wealth grid on the More page. Both start
 * the host through MineFragmentTest.start, click views on the fragment on top, and read the intent
 * of the page the host opened to check its action or extras. The grid test closes the page and
 * opens it again after committing the lottery flag, so the grid is built with the flag set.
 */
package com.autonavi.mine.page;

import static com.autonavi.mine.page.MineFragmentTest.click;
import static com.autonavi.mine.page.MineFragmentTest.close;
import static com.autonavi.mine.page.MineFragmentTest.hostPage;
import static com.autonavi.mine.page.MineFragmentTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.mine.R;
import com.autonavi.sdk.http.app.ConfigerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    /** J26: openUser logs in first, then the personal centre's rows open the wealth pages. */
    @Test
    public void openUserThenRowsOpenWealthPages() {
        MineFragmentTest.start();
        // openUser has to pass through login. Idling the main looper lets the personal centre
        // open, so the next check finds it on top.
        MineManager.openUser();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CC.getLastFragment() instanceof PersonalCenterFragment);
        // The nickname shown must equal the account's username, so the check holds whatever
        // account the login produces.
        assertEquals(CC.getAccount().getUsername(),
                ((TextView) CC.getLastFragment().getView().findViewById(R.id.tvNickName)).getText().toString());
        click(R.id.ll_drawable_wallet);
        assertEquals("plugin.minimap.Wallet", hostPage().getAction());
        click(R.id.ll_drawable_credit);
        Intent coins = hostPage();
        assertEquals("我的金币", coins.getStringExtra("title"));
        // The gold coin page is a web page whose url is the configured gold coin base with
        // index.html appended.
        assertEquals(ConfigerHelper.getInstance().getGoldcoinUrl() + "index.html", coins.getStringExtra("url"));
        click(R.id.ll_drawable_coupon);
        assertEquals("plugin.minimap.Coupon", hostPage().getAction());
        click(R.id.txt_mine_order);
        assertEquals("plugin.minimap.MyOrder", hostPage().getAction());
        click(R.id.ll_drawable_lottery);
        String lottery = hostPage().getStringExtra("url");
        // Only the file scheme at the start and the lottery template path at the end are fixed;
        // the folder between them is not checked.
        assertTrue(lottery, lottery.startsWith("file://") && lottery.endsWith("/webtemplate/order/lottery.html"));
        click(R.id.iv_arrow_login);
        assertEquals("plugin.user.Profile", hostPage().getAction());
    }

    /** J1: the More page's wealth grid; the wallet logs in first, the lottery shows only while its feature is on. */
    @Test
    public void myWealthGridOpensWealthPages() {
        MineFragmentTest.start();
        click(R.id.myWealth);
        // With the lottery flag off the grid holds 4 items. The loop below clicks 5 positions, one
        // more than here.
        assertEquals(4, grid().getAdapter().getCount());
        // close drops the page, so the next click builds the grid again with the flag committed
        // below.
        close();
        prefs("function_support").putBoolean("lottery", true).commit();
        click(R.id.myWealth);
        String[] actions = {"plugin.minimap.Wallet", "plugin.minimap.ExtendWeb", "plugin.minimap.MyOrder",
                "plugin.minimap.Coupon", "plugin.minimap.ExtendWeb"};
        for (int i = 0; i < actions.length; i++) {
            // The item is clicked with a null view and an id equal to its position. Idling runs
            // the click's effects before hostPage is read.
            grid().performItemClick(null, i, i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(actions[i], hostPage().getAction());
        }
        // The wallet entry logs in first, so the account is logged in by the end.
        assertTrue(CC.getAccount().isLogin());
    }

    private static GridView grid() {
        return (GridView) CC.getLastFragment().getView().findViewById(R.id.myWealth);
    }
}
