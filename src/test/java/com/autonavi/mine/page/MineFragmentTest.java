package com.autonavi.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.host.HostActivity;
import com.autonavi.mine.R;
import com.autonavi.mine.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /** J10: the host opens the More page; header, weather, driver title, ticker and grid are filled. */
    @Test
    public void hostOpensMorePage() throws Exception {
        Robolectric.buildActivity(HostActivity.class).setup().get();
        StartScreen.settle(1500);
        assertTrue(CC.getLastFragment() instanceof MineFragment);
        View page = CC.getLastFragment().getView();
        assertEquals("立即登录", text(page, R.id.tvNickName));
        assertTrue(text(page, R.id.more_weather_num).contains("℃"));
        String title = text(page, R.id.driver_article_title);
        String labels = new String(getClass().getResourceAsStream("/com/autonavi/host/drive_labels.txt").readAllBytes(), "UTF-8");
        assertTrue(title, title.length() > 0 && labels.contains(title));
        assertEquals("周末自驾路线推荐", text(page, R.id.activity_autoplay_tv));
        assertEquals(4, ((GridView) page.findViewById(R.id.unlineGridView)).getAdapter().getCount());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
