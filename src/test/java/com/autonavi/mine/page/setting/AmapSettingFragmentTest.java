/*
 * Robolectric tests for the settings page and the pages it opens. openSettings takes the host from
 * StartScreen, taps the settings row on the More page and keeps the host in mHost so that started
 * intents can be read from it. click idles the main looper after each tap, so its effects land
 * before the next check. The tests check displayed text, the page class each row opens, files on
 * external storage and in the app's files folder, and preferences in SharedPreferences,
 * search_history and user_route_method_info.
 */
package com.autonavi.mine.page.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.map.switchcity.SwitchCityNodeFragment;
import com.autonavi.mine.R;
import com.autonavi.mine.StartScreen;
import com.autonavi.sdk.http.app.ConfigerHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AmapSettingFragmentTest {
    /**
     * Set by openSettings. rowsAndToggles reads the instructions row's view intent from it, so
     * openSettings must run first.
     */
    private Activity mHost;

    /** The user taps the settings row on the More page. */
    private View openSettings() {
        mHost = StartScreen.host().get();
        click(R.id.llySetting);
        assertTrue(CC.getLastFragment() instanceof AmapSettingFragment);
        return CC.getLastFragment().getView();
    }

    private static void click(int id) {
        CC.getLastFragment().getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String text(int id) {
        return ((TextView) CC.getLastFragment().getView().findViewById(id)).getText().toString();
    }

    /** J15: city and version shown, the toggles saved when the page pauses, each row opens what it names. */
    @Test
    public void rowsAndToggles() {
        openSettings();
        // The current city text is built from the latest position's city, so it follows whatever
        // position the host holds.
        assertEquals("当前城市：" + CC.getLatestPosition().getCity(), text(R.id.tv_current_city));
        assertEquals("当前版本：v1.0", text(R.id.current_version));
        // Each toggle is tapped once. Their saved values are checked only after the rows below
        // have opened and closed other pages over the settings page.
        click(R.id.push);
        click(R.id.auto_update_app);
        int[] rows = {R.id.autonavi_browser_map_setting, R.id.autonavi_browser_navi_setting, R.id.rl_switch_city, R.id.about};
        Class<?>[] pages = {SysMapSettingFragment.class, SysNaviSettingFragment.class, SwitchCityNodeFragment.class, SysAboutFragment.class};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            assertEquals(pages[i], CC.getLastFragment().getClass());
            // Index 2 is the switch-city row, which must pass SWITCH_CITY_FOR as 1 in the node
            // arguments.
            if (i == 2) {
                assertEquals(1, CC.getLastFragment().getNodeFragmentArguments().getInt("SWITCH_CITY_FOR"));
            }
            // closeTop returns to the settings page, so the next row's view can be found.
            CC.closeTop();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(prefs("SharedPreferences").getBoolean("pushEnabled", true));
        assertTrue(prefs("SharedPreferences").getBoolean("wifiAutoUpdateEnabled", false));
        click(R.id.instructions);
        assertEquals(ConfigerHelper.getInstance().getUserDirectionsUrl(), shadowOf(mHost).getNextStartedActivity().getDataString());
    }

    /** J16: cancel keeps everything; confirm clears the histories, cache folders and *.cache map files, other files stay. */
    @Test
    public void clearCacheDeletesCachesOnly() throws Exception {
        // Marking external storage as mounted lets the files below be created under
        // getExternalStorageDirectory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        // The caches array lists what a confirmed clear must delete: a file under the app's files
        // folder, files in the image cache and log folders, a file inside a cache folder of the
        // map folder, and a map file ending in .cache. The data array holds map files without that
        // ending, which must remain.
        File[] caches = {new File(RuntimeEnvironment.getApplication().getFilesDir(), "discovery/poi.json"),
                new File(sd, "autonavi/imagecache/a/b.png"), new File(sd, "autonavi/log/c.log"),
                new File(sd, "autonavi/AnGeoMap/EagleMapCache/e.dat"), new File(sd, "autonavi/AnGeoMap/tile.cache")};
        File[] data = {new File(sd, "autonavi/AnGeoMap/base.dat"), new File(sd, "autonavi/data/map.dat")};
        for (File f : caches) {
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        for (File f : data) {
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        // A saved search history entry, which the clear must remove.
        prefs("search_history").edit().putString("q", "加油站").commit();
        openSettings();
        click(R.id.clear_cache);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // On this dialog the positive button cancels, so afterwards the .cache file and the
        // history entry must still exist.
        StartScreen.settle(300);
        assertTrue(caches[4].exists() && prefs("search_history").contains("q"));
        click(R.id.clear_cache);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button confirms, and the clear gets a longer settle before the toast, the
        // history and the files are checked.
        StartScreen.settle(500);
        assertEquals("缓存和历史记录已清除", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs("search_history").getAll().isEmpty());
        for (File f : caches) {
            assertFalse(f.getPath(), f.exists());
        }
        for (File f : data) {
            assertTrue(f.getPath(), f.exists());
        }
    }

    /** J17: each choice on the navigation settings page writes the preference the code names. */
    @Test
    public void naviChoicesWritePreferences() {
        openSettings();
        click(R.id.autonavi_browser_navi_setting);
        // Each of the five toggles is tapped once. The resulting preferences are checked after the
        // page is left.
        for (int id : new int[]{R.id.avoid_congestion, R.id.avoid_high_rate, R.id.avoid_fee, R.id.traffic_broadcast, R.id.road_go_along}) {
            click(id);
        }
        click(R.id.mode_day_night);
        // pick selects a row in the choice dialog that the previous tap opened: position 2 for
        // day-night mode, which then reads 夜间, and position 1 for car-upward.
        pick(2);
        click(R.id.show_car_upward);
        pick(1);
        assertEquals("夜间", text(R.id.description_mode_day_night));
        // The title bar's back button leaves the page, and the preferences are read only after
        // that.
        click(R.id.title_btn_left);
        SharedPreferences sp = prefs("SharedPreferences");
        assertFalse(sp.getBoolean("RoadStatus", true));
        assertTrue(sp.getBoolean("PlayEleEye", false) && sp.getBoolean("RoadGoAlong", false) && sp.getBoolean("TmcMode", false));
        assertEquals(18, sp.getInt("NaviModeSet", 0));
        assertFalse(sp.getBoolean("NaviMapMode", true));
        assertEquals("2|8|4", prefs("user_route_method_info").getString("car_method", null));
    }

    /**
     * Finds the list inside the latest dialog and clicks the row whose id equals its position.
     * Idling then applies the choice.
     */
    private static void pick(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
