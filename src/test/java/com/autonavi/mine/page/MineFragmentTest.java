package com.autonavi.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.host.HostActivity;
import com.autonavi.host.HostPage;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.mine.R;
import com.autonavi.mine.StartScreen;
import com.autonavi.mine.page.setting.AmapSettingFragment;
import com.autonavi.mine.widget.AutoPlayTextView;
import com.autonavi.sdk.http.app.ConfigerHelper;

import java.util.Arrays;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /** J10: the host opens the More page; header, weather, driver title, ticker and grid are filled. */
    @Test
    public void hostOpensMorePage() throws Exception {
        // The host future is awaited and then the page is given time, so the weather, driver title
        // and ticker loads have answered.
        StartScreen.host().get();
        StartScreen.settle(1500);
        assertTrue(CC.getLastFragment() instanceof MineFragment);
        View page = CC.getLastFragment().getView();
        assertEquals("立即登录", text(page, R.id.tvNickName));
        assertTrue(text(page, R.id.more_weather_num).contains("℃"));
        String title = text(page, R.id.driver_article_title);
        // The driver title comes from a list of labels shipped as a test resource, so it is only
        // checked to be one of those labels.
        String labels = new String(getClass().getResourceAsStream("/com/autonavi/host/drive_labels.txt").readAllBytes(), "UTF-8");
        assertTrue(title, title.length() > 0 && labels.contains(title));
        assertEquals("周末自驾路线推荐", text(page, R.id.activity_autoplay_tv));
        assertEquals(4, ((GridView) page.findViewById(R.id.unlineGridView)).getAdapter().getCount());
    }

    /** J11: the More page's shortcuts open their pages. */
    @Test
    public void shortcutsOpenTheirPages() {
        // The shortcut titles and URLs are written to preferences before start, so the page reads
        // them when it is first built.
        prefs("SharedPreferences").putString("TETitle", "出行保障").putString("diggerEntranceTitle", "挖宝")
                .putString("diggerEntranceUrl", "http://dig.example/").putString("eyeEntranceTitle", "电子眼")
                .putString("eyeEntranceUrl", "http://eye.example/").commit();
        Activity host = start();
        String gold = ConfigerHelper.getInstance().getGoldcoinUrl();
        click(R.id.trip_intrance_layout);
        // The trip shortcut appends ?bustips=false to the configured trip_entrance address.
        assertEquals(ConfigerHelper.getInstance().getKeyValue("trip_entrance") + "?bustips=false", hostPage().getStringExtra("url"));
        click(R.id.drivePageLayout);
        assertEquals("plugin.minimap.drive", hostPage().getAction());
        click(R.id.digPageLayout);
        // The dig and eye pages get their target as a url parameter at the end of the data URI.
        assertTrue(hostPage().getDataString().endsWith("&url=http://dig.example/"));
        click(R.id.elec_eye_layout_parent);
        assertTrue(hostPage().getDataString().endsWith("&url=http://eye.example/"));
        click(R.id.activitesLayout);
        assertEquals("plugin.minimap.activities", hostPage().getAction());
        click(R.id.layoutThanks);
        assertEquals("http://wap.maker.example/thanks/thanks.html", hostPage().getStringExtra("url"));
        click(R.id.check_in_btn);
        assertEquals(gold + "checkin.html", hostPage().getStringExtra("url"));
        click(R.id.more_gold_layout);
        assertEquals(gold + "index.html", hostPage().getStringExtra("url"));
        // The feedback intent is resolved through the package manager to check which activity
        // component answers it.
        Intent feedback = click(R.id.layoutFeedback).getNodeFragmentArguments().getIntent();
        assertEquals("com.autonavi.mine.feedback.fragment.FeedbackMainFragment",
                host.getPackageManager().queryIntentActivities(feedback, 0).get(0).activityInfo.name);
        // The red-dot flag defaults to true, so reading false proves the click wrote it.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferences", 0)
                .getBoolean("FeedbakFirstClickRedPoint", true));
        close();
        assertTrue(click(R.id.toolsBox) instanceof ToolsBoxFragment);
        close();
        assertTrue(click(R.id.myWealth) instanceof MyWealthFragment);
        close();
        assertTrue(click(R.id.llySetting) instanceof AmapSettingFragment);
        close();
        // The More page's back button finishes the host activity itself.
        click(R.id.title_btn_left_bg);
        assertTrue(host.isFinishing());
    }

    /**
     * J11: login from the header shows the user (no level before any report) and reloads the saved
     * points; a second tap opens the profile.
     */
    @Test
    public void loginThenProfile() throws Exception {
        start();
        click(R.id.bt_login);
        StartScreen.settle(500);
        assertEquals(CC.getAccount().getUsername(), text(CC.getLastFragment().getView(), R.id.tvNickName));
        // The level view is gone because no report has been made yet.
        assertEquals(View.GONE, CC.getLastFragment().getView().findViewById(R.id.user_level).getVisibility());
        // mFetchCount of 1 shows that the login reloaded the saved points exactly once.
        assertEquals(1, HostActivity.mapContainer().getMapManager().getSaveManager().mFetchCount);
        click(R.id.tvNickName);
        assertEquals("plugin.user.Profile", hostPage().getAction());
    }

    @Test
    public void thanksWithoutNetworkOnlyToasts() {
        start();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // With no active network, the thanks shortcut stays on the More page and only toasts.
        assertTrue(click(R.id.layoutThanks) instanceof MineFragment);
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    /** J12: the offline grid opens the host's download sections and the favourites. */
    @Test
    public void offlineGridOpensDownloadSections() {
        MoreOfflineFragmentTest.mountStorage();
        start();
        String[] sections = {"showMapDownload", "showEnlargementDownload", "downloadPuTongHua"};
        for (int i = 0; i < sections.length; i++) {
            // Positions 0 to 2 map in order to the three download sections, each opened as a flag
            // extra on the same download action.
            grid().performItemClick(null, i, i);
            Intent download = hostPage();
            assertEquals("plugin.minimap.OfflineDataDownload", download.getAction());
            assertTrue(download.getBooleanExtra(sections[i], false));
        }
        // Position 3, the last of the four cells, opens the favourites instead.
        grid().performItemClick(null, 3, 3);
        assertEquals("plugin.minimap.Favorites", hostPage().getAction());
    }

    /** J12: offline map and voice show the "new" badge while the host reports updates; enlargement never does. */
    @Test
    public void updateBadgesFollowHostCounts() {
        // Non-zero counts for navi and voice mark updates. The cells run map, enlargement, voice,
        // so the middle badge is expected to be invisible.
        prefs("offline_update").putInt("navi", 1).putInt("voice", 2).commit();
        start();
        int[] shown = {View.VISIBLE, View.INVISIBLE, View.VISIBLE};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], grid().getAdapter().getView(i, null, grid()).findViewById(R.id.img_news).getVisibility());
        }
    }

    /** J10: a login made away from the More page leaves the merge message, shown in its banner. */
    @Test
    public void loginElsewhereLeavesMergeMessage() {
        start();
        click(R.id.toolsBox);
        // The login happens while ToolsBox covers the More page. The banner is checked only after
        // the page has been covered and shown again a second time.
        CC.getAccount().login(new Callback<Boolean>() {
            @Override
            public void callback(Boolean ok) {
            }

            @Override
            public void error(Throwable ex, boolean cancelled) {
            }
        });
        close();
        click(R.id.toolsBox);
        close();
        assertEquals("点击将设备历史数据同步到当前账号", text(CC.getLastFragment().getView(), R.id.more_sub_tv));
    }

    /** J10: a message-box banner dismissed after the activity banners loaded gives the slot back to the ticker. */
    @Test
    public void dismissedBannerRestartsTicker() {
        start();
        // The message is added after the page and its activity banners have loaded, so its banner
        // takes the ticker's slot.
        CC.syncManager.addAmapMessage("新消息", "amapuri://map/msgbox", 5, "1");
        click(R.id.toolsBox);
        close();
        MineFragment page = (MineFragment) CC.getLastFragment();
        AutoPlayTextView ticker = (AutoPlayTextView) page.getView().findViewById(R.id.activity_autoplay_tv);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.msgbox_more_sub).getVisibility());
        assertFalse(ticker.isRunning());
        // Calling updateUI(null, true, 0) clears the message banner here, after which the ticker
        // must be visible and running again.
        page.updateUI(null, true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ticker.getVisibility());
        assertTrue(ticker.isRunning());
        // Stopping the ticker ends its timer so that it does not keep posting into later tests.
        ticker.stop();
    }

    /** The activity ticker: a second start replaces the running timer; a shorter list while playing starts over. */
    @Test
    public void tickerRestartAndShorterList() throws Exception {
        AutoPlayTextView ticker = new AutoPlayTextView(RuntimeEnvironment.getApplication());
        ticker.setInitialDelay(0);
        ticker.setIntervalDelay(50);
        ticker.setData(Arrays.asList("a", "b", "c"));
        // Threads alive before start are recorded, so that only timer threads created by this
        // ticker are waited on at the end.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ticker.start();
        // A second start must replace the first timer rather than add one; the join loop below
        // fails if any new Timer thread outlives stop.
        ticker.start();
        showing(ticker, "a", "b");
        // Setting a one-item list while a later item is showing starts over at x.
        ticker.setData(Arrays.asList("x"));
        showing(ticker, "x");
        ticker.stop();
        for (Thread timer : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer threads are named Timer-n, which is how the ticker's timers are
            // picked out.
            if (!before.contains(timer) && timer.getName().startsWith("Timer-")) {
                timer.join(5000);
                assertFalse(timer.getName(), timer.isAlive());
            }
        }
    }

    /** Runs what the ticker's timer posts until it shows one of the texts. */
    private static void showing(AutoPlayTextView ticker, String... texts) throws InterruptedException {
        // Up to 2000 rounds of 5 ms, about ten seconds, of sleeping and draining the main looper
        // give the background timer time to post a change.
        for (int i = 0; i < 2000 && !Arrays.asList(texts).contains(ticker.getText().toString()); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(Arrays.asList(texts).contains(ticker.getText().toString()));
    }

    static Activity start() {
        Activity host = StartScreen.host().get();
        // Idling here means the first page is already on top when start returns.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Clicks the view on the page on top; gives the page then on top. */
    static NodeFragment click(int id) {
        CC.getLastFragment().getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return CC.getLastFragment();
    }

    static void close() {
        CC.closeTop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent the host's stand-in page on top was opened with; the page is closed. */
    static Intent hostPage() {
        NodeFragment page = CC.getLastFragment();
        // The page itself is the assertion message, so a failure names whichever page is on top
        // instead.
        assertTrue(String.valueOf(page), page instanceof HostPage);
        // The page is closed before its arguments are read, which leaves the caller back on the
        // previous page while the closed page's intent stays readable.
        close();
        return page.getNodeFragmentArguments().getIntent();
    }

    /**
     * The caller chains its puts on the returned editor and commits it.
     */
    static SharedPreferences.Editor prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }

    private static GridView grid() {
        return (GridView) CC.getLastFragment().getView().findViewById(R.id.unlineGridView);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
