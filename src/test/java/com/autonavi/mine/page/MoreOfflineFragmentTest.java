/*
 * Robolectric tests for the page that lists offline packages. Each test may first register a
 * mounted storage volume, then start the host, open the page by class and click its rows. It then
 * checks one of three results: the intent extra of the page the host opened, a toast, or the
 * storage dialog's buttons. Preferences are committed through MineFragmentTest.prefs before the
 * page is opened, so the page reads them when it starts.
 */
package com.autonavi.mine.page;

import static com.autonavi.mine.page.MineFragmentTest.click;
import static com.autonavi.mine.page.MineFragmentTest.hostPage;
import static com.autonavi.mine.page.MineFragmentTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.host.HostActivity;
import com.autonavi.mine.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
public class MoreOfflineFragmentTest {

    /** The device's shared storage: one mounted volume on a writable folder (returned) holding the app's data folder. */
    static File mountStorage() {
        // getDir creates the folder when it is absent, which gives a real, writable path to
        // register as the volume's root.
        File dir = RuntimeEnvironment.getApplication().getDir("sdcard", 0);
        new File(dir, "autonavi").mkdir();
        // The folder is registered with the shadow StorageManager as a mounted primary volume
        // owned by the current user, so the page's storage queries return it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", dir, "sdcard", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        return dir;
    }

    private static void open() {
        MineFragmentTest.start();
        // The page is opened with no arguments. Idling the main looper runs what the open posted,
        // so the page's view exists before the test reads it.
        HostActivity.open(MoreOfflineFragment.class, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J12: the host opens the offline page by class; each row opens its download section. */
    @Test
    public void rowsOpenDownloadSections() {
        mountStorage();
        open();
        assertEquals("更多离线包", ((TextView) CC.getLastFragment().getView().findViewById(R.id.title_text_name)).getText());
        // rows and sections are parallel arrays: clicking rows[i] must open a host page whose
        // intent carries sections[i] as true. A new row needs its extra at the same index.
        int[] rows = {R.id.offlineMapLayout, R.id.offlineNaviLayout, R.id.offlineNaviEnlargementLayout, R.id.naviVoiceLayout, R.id.voiceGuildLayout};
        String[] sections = {"showMapDownload", "showPoiRouteDownload", "showEnlargementDownload", "downloadPuTongHua", "showSpotDownload"};
        for (int i = 0; i < rows.length; i++) {
            // Each click is checked before the next one, because hostPage is read straight after
            // it.
            click(rows[i]);
            assertTrue(sections[i], hostPage().getBooleanExtra(sections[i], false));
        }
    }

    /**
     * mountStorage is not called here, so no volume is registered. The click must leave the
     * offline page on top and only show the unavailable toast.
     */
    @Test
    public void withoutStorageOfflineDataIsUnavailable() {
        open();
        // The value click returns must still be this page, which shows the click opened nothing.
        assertTrue(click(R.id.offlineMapLayout) instanceof MoreOfflineFragment);
        assertEquals("离线数据功能不可用", ShadowToast.getTextOfLatestToast());
    }

    /** A stored data path that cannot be written asks to switch or retry; retry checks again, switch skips the checks. */
    @Test
    public void notWritablePathAsksToSwitchOrRetry() {
        // The path lies under the mounted volume, but the folder is never created, so the stored
        // data path does not exist yet.
        File gone = new File(mountStorage(), "gone");
        // The path is committed before open so that the page reads it as the stored offline data
        // location.
        prefs("base_path").putString("offline_data_storage", gone.getPath()).commit();
        open();
        click(R.id.offlineMapLayout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(CC.getLastFragment() instanceof MoreOfflineFragment);
        // Retrying while the folder is still missing must show a new dialog, which assertNotSame
        // checks against the first one.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        // Creating the folder lets the second retry pass the check, so the map download section
        // opens.
        assertTrue(gone.mkdir());
        press(again, DialogInterface.BUTTON_POSITIVE);
        assertTrue(hostPage().getBooleanExtra("showMapDownload", false));

        // Deleting the folder makes the next row fail the same check. Choosing the switch button
        // then sets clear_local_data in base_path and opens the section without checking the path
        // again.
        assertTrue(gone.delete());
        click(R.id.offlineNaviLayout);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("base_path", 0).getBoolean("clear_local_data", false));
        assertTrue(hostPage().getBooleanExtra("showPoiRouteDownload", false));
    }

    /**
     * The button's label is checked before the click: the negative button must read 切卡 and the
     * other must read 重试, so swapped buttons fail here. Idling runs what the click posts.
     */
    private static void press(AlertDialog dialog, int button) {
        assertEquals(button == DialogInterface.BUTTON_NEGATIVE ? "切卡" : "重试", dialog.getButton(button).getText());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
