/*
 * Robolectric tests for updating the app from the settings page: the update check, the offer
 * dialog, the download into a storage folder and the install intent. tap clicks a view on the
 * fragment on top and settles. Longer settles give the check and the download time to finish
 * before files, toasts and started intents are read. The failure test removes the active network
 * between the offer and the download, then restores the captured network before retrying.
 */
package com.autonavi.mine.page.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.utils.FileUtil;
import com.autonavi.map.fragmentcontainer.NodeAlertDialogFragment;
import com.autonavi.mine.R;
import com.autonavi.mine.StartScreen;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    /**
     * J15, J29: the settings page's 检查更新 row asks the host for the update check; the app-init answer
     * offers the newer version; it is downloaded to the apk folder, renamed and handed to the installer.
     */
    @Test
    public void updateFoundDownloadedAndInstalled() throws Exception {
        Activity host = StartScreen.host().get();
        tap(R.id.llySetting);
        tap(R.id.check_update);
        // The check's answer arrives asynchronously. After settling, the offer is shown as a
        // NodeAlertDialogFragment naming the newer version.
        StartScreen.settle(700);
        assertTrue(CC.getLastFragment() instanceof NodeAlertDialogFragment);
        assertEquals("最新版本：2.1.0", ((TextView) CC.getLastFragment().getView().findViewById(R.id.appversiona)).getText().toString());
        // button2 and then button1 of the shown dialogs are tapped, and after them the download
        // runs.
        tap(android.R.id.button2);
        tap(android.R.id.button1);
        StartScreen.settle(1500);
        // The package must be saved under the apk folder of the map base storage with this name.
        // The temporary file must be gone, which shows it was renamed once the download finished.
        File apk = new File(FileUtil.getMapBaseStorage(host) + "/autonavi/apk/1.02.1.02100");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("stand-in package 2.1.0"));
        assertTrue(!new File(apk.getParent(), "mine_update.apk.tmp").exists());
        // The install intent views the saved file with the package-archive MIME type, and its path
        // must be the renamed file.
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // AmapProgress in appDownloadUrl must read 100 once the download completes.
        assertEquals(100, host.getSharedPreferences("appDownloadUrl", 0).getInt("AmapProgress", 0));
    }

    /** A download that fails for want of network can be started again; a base storage left empty saves to the app's files. */
    @Test
    public void failedDownloadRetriedIntoFilesDir() throws Exception {
        Activity host = StartScreen.host().get();
        // With an empty base path the update saves into the host's files folder, which the end of
        // the test checks.
        host.getSharedPreferences("base_path", 0).edit().putString("map_base_path_v44", "").commit();
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept here, so it can be restored for the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        tap(R.id.llySetting);
        tap(R.id.check_update);
        StartScreen.settle(700);
        // The network is removed after the offer appears but before the download starts, so only
        // the download fails and shows the network error tip.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(android.R.id.button2);
        tap(android.R.id.button1);
        StartScreen.settle(700);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.label_network_err), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        // The second check runs with the network restored and must finish the download.
        tap(R.id.check_update);
        StartScreen.settle(700);
        tap(android.R.id.button2);
        tap(android.R.id.button1);
        StartScreen.settle(1500);
        File apk = new File(host.getFilesDir(), "1.02.1.02100");
        assertTrue(apk.isFile());
        assertEquals(apk.getPath(), shadowOf(host).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void noNetworkTips() throws Exception {
        Activity host = StartScreen.host().get();
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // checkUpdate is called directly, without the settings page. With no network it must show
        // the net error tip.
        new AppUpdater(host).checkUpdate();
        StartScreen.settle(500);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ic_net_error_tipinfo), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A 300 settle lets each tap's effects run before the next tap.
     */
    private static void tap(int id) throws Exception {
        CC.getLastFragment().getView().findViewById(id).performClick();
        StartScreen.settle(300);
    }
}
