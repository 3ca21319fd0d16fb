/*
 * Robolectric tests for the weather page and its city switcher. open turns a longitude and
 * latitude into a GeoPoint, puts its x and y into the bundle as strings, opens WeatherFragment
 * through the host and settles. The tests then read the shown text, the toasts and the weather
 * values saved in the SharedPreferences file. network swaps the shadow connectivity manager's
 * active network between the one captured on the first call and null. The cache test depends on
 * its order of opens: a fetch made while online is what a later offline open shows.
 */
package com.autonavi.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.host.HostActivity;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.StartScreen;
import com.autonavi.mine.widget.ProgressDlg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherFragmentTest {

    /** J25: the host opens the weather of a position; today, the coming days and indices show and are saved; then a city is switched. */
    @Test
    public void weatherOfPositionThenSwitchCity() throws Exception {
        // Besides the displayed fields, the page must save both the city's adcode and today's
        // temperature range, which are checked after them.
        WeatherFragment page = open(116.4, 39.9);
        assertEquals("北京市", text(R.id.tv_top));
        assertEquals("-2/9", text(R.id.temp_today));
        assertEquals("3月1日/星期二", text(R.id.weather_date1));
        assertEquals("北风3-4级", text(R.id.wind));
        assertEquals("星期三", text(R.id.date_plus1));
        assertEquals("较冷", text(R.id.cyzs_tv));
        assertEquals("弱", text(R.id.zwx_tv));
        assertEquals("110000", prefs().getString("weather_adcode", null));
        assertEquals("-2/9", prefs().getString("weather_temperature", null));

        // Tapping the city name opens the switch-city page, whose first group lists 4 cities.
        // Clicking position 2 picks one, and the same WeatherFragment instance returns to the top
        // showing that city's weather.
        MineFragmentTest.click(R.id.rl_cityname);
        assertTrue(CC.getLastFragment() instanceof WeatherSwitchCityFragment);
        ExpandableListView list = (ExpandableListView) CC.getLastFragment().getView().findViewById(R.id.ex_city_list);
        assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0));
        list.performItemClick(null, 2, 2);
        StartScreen.settle(1000);
        assertEquals(page, CC.getLastFragment());
        assertEquals("上海市", text(R.id.tv_top));
        assertEquals("6/11", text(R.id.temp_today));
        // After the switch, hotcity starts with the chosen city's adcode 310000, followed by the
        // other three.
        assertEquals("310000,110000,440100,440300", prefs().getString("hotcity", null));
        // The new city's adcode and name are checked once the page has closed.
        MineFragmentTest.close();
        assertEquals("310000", prefs().getString("weather_adcode", null));
        assertEquals("上海市", prefs().getString("weather_cityname", null));
    }

    /** An unknown position tips and falls back to the stored position's city. */
    @Test
    public void unknownCityFallsBackToStoredPosition() throws Exception {
        // Position 0,0 is outside the supported cities. The page shows the not-supported tip but
        // still displays the city of the stored position, the same city as in the first test.
        open(0, 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.weather_not_support), ShadowToast.getTextOfLatestToast());
        assertEquals("北京市", text(R.id.tv_top));
        assertEquals("-2/9", text(R.id.temp_today));
    }

    /** Without network: a tip and no weather; the weather fetched earlier comes from the 12 h cache. */
    @Test
    public void noNetworkUsesCacheElseTips() throws Exception {
        // On the first, offline open nothing is cached yet, so the tip shows and today's range
        // stays empty.
        network(false);
        open(116.4, 39.9);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.weather_not_support), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.temp_today));
        network(true);
        // This online open fills the cache. The offline open after it must show the cached range
        // and no toast at all; ShadowToast.reset makes that count start from zero.
        open(116.4, 39.9);
        network(false);
        ShadowToast.reset();
        open(116.4, 39.9);
        assertEquals("-2/9", text(R.id.temp_today));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** A last day without temperature hides that day's unit; the current city's weather is still saved. */
    @Test
    public void lastDayWithoutTemperatureStillSaved() throws Exception {
        // The stored location is set to the same point that is opened, so the page's current city
        // and the opened city agree.
        GeoPoint guangzhou = new GeoPoint(113.264385, 23.129112);
        MineFragmentTest.prefs("location").putInt("x", guangzhou.x).putInt("y", guangzhou.y).commit();
        open(113.264385, 23.129112);
        assertEquals("15/22", text(R.id.temp_today));
        // The fifth day's unit is hidden with INVISIBLE, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, CC.getLastFragment().getView().findViewById(R.id.wd_tag5).getVisibility());
        assertEquals("15/22", prefs().getString("weather_temperature", null));
    }

    /** Weather that the page cannot show does not leave the progress dialog up. */
    @Test
    public void unreadableWeatherClosesDialog() throws Exception {
        // For this position the page receives weather it cannot show. The latest dialog must still
        // be the progress dialog, but it must no longer be showing.
        open(114.057868, 22.543099);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDlg);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static WeatherFragment open(double longitude, double latitude) throws Exception {
        // The host is started only when none is on top, so tests that open the page several times
        // reuse the same host.
        if (HostActivity.top() == null) {
            MineFragmentTest.start();
        }
        GeoPoint point = new GeoPoint(longitude, latitude);
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        bundle.putString("x", String.valueOf(point.x));
        bundle.putString("y", String.valueOf(point.y));
        WeatherFragment page = (WeatherFragment) HostActivity.open(WeatherFragment.class, bundle);
        // Settling lets the page's fetch and view updates run before the caller reads the view.
        StartScreen.settle(1000);
        return page;
    }

    /**
     * Holds the network info that was active on the first call to network, so that switching back
     * on restores the same object.
     */
    private static NetworkInfo sConnected;

    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The value is captured only on the first call, so that call must come while a network is
        // active. noNetworkUsesCacheElseTips meets this by calling network(false) first.
        sConnected = sConnected == null ? cm.getActiveNetworkInfo() : sConnected;
        shadowOf(cm).setActiveNetworkInfo(on ? sConnected : null);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    private static String text(int id) {
        return ((TextView) CC.getLastFragment().getView().findViewById(id)).getText().toString();
    }
}
