/*
 * Drives the cache-and-history settings page under Robolectric and checks what its clicks leave
 * behind in the "base_path" preferences, the engine parameters, the page's labels and toasts. Fake
 * storage volumes are registered with the shadow StorageManager before the page opens. Each page
 * is opened through the host that StartScreen.host() starts. Dialogs are answered through
 * ShadowDialog.getLatestDialog(), so every button click acts on whichever dialog was shown last,
 * and the order of clicks decides which dialog is hit. Robolectric gives each test fresh
 * preferences and shadows, so volumes and keys never carry over between tests.
 */
package com.autonavi.mine.page.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.host.HostActivity;
import com.autonavi.minimap.offline.Offline.OfflineInitionalier;
import com.autonavi.mine.R;
import com.autonavi.mine.StartScreen;
import com.autonavi.mine.page.util.OfflineManager;
import com.autonavi.navi.tools.AutoNaviEngine;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
public class CacheAndHistoryFragmentTest {

    /** The host opens the page by class. */
    private static View open() {
        // The host has to be started before a page can be opened by class. Idling the main looper
        // runs the work the open posted, so the page returned by getLastFragment has a view to
        // return.
        StartScreen.host();
        HostActivity.open(CacheAndHistoryFragment.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        return CC.getLastFragment().getView();
    }

    /**
     * Adds a mounted volume whose id and description are both the given name, backed by a
     * directory from ShadowEnvironment, and returns that directory so tests can compare stored
     * paths with it. The tests register "inner" first and then "card", and they expect list
     * position 1 to be the card.
     */
    private static File volume(String name, boolean removable) {
        File dir = ShadowEnvironment.addExternalDir(name);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder(name, dir, name, Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(removable).build());
        return dir;
    }

    /**
     * Clicks a clear row, then presses the negative button of the alert that follows; the tests
     * expect this button to carry out the clear. The settle afterwards gives the clearing work
     * time to run before the caller reads the latest toast.
     */
    private static void confirm(View page, int row) throws Exception {
        page.findViewById(row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartScreen.settle(300);
    }

    /** J18: the volumes are listed; a cancelled 4.4 warning writes nothing, a confirmed pick writes the paths and switches the engines. */
    @Test
    public void storagePickWritesPaths() throws Exception {
        File inner = volume("inner", false);
        File card = volume("card", true);
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("base_path", 0);
        // Seeding the current folder with the internal volume makes picking the card a real
        // switch.
        sp.edit().putString("offline_data_storage", inner.getPath()).commit();
        View page = open();
        page.findViewById(R.id.enum_storage).performClick();
        Dialog storage = ShadowDialog.getLatestDialog();
        ListView list = (ListView) storage.findViewById(R.id.storage_list);
        // One row for each registered volume.
        assertEquals(2, list.getAdapter().getCount());
        // Picking position 1 (the card) shows a warning dialog, which becomes the latest dialog,
        // rather than switching at once.
        list.performItemClick(null, 1, 1);
        // The right button dismisses the warning, so no path may be stored yet.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertNull(sp.getString("map_base_path_v44", null));
        // The same list is still open, so picking again brings the warning back; this time the
        // left button confirms.
        list.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        StartScreen.settle(500);
        assertEquals(card.getPath(), sp.getString("map_base_path_v44", null));
        assertEquals(card.getPath(), sp.getString("offline_data_storage", null));
        // The engine's offline path is the card path with "/autonavi/" appended, e.g. ".../card"
        // becomes ".../card/autonavi/".
        assertEquals(card.getPath() + "/autonavi/", AutoNaviEngine.getInstance().tbt.mParams.get("offlineDataPath"));
        assertEquals("当前存储位置：" + card.getPath(), ((TextView) page.findViewById(R.id.enum_tv2)).getText().toString());
        // The storage list dialog captured before the warnings must be closed by the confirmed
        // switch.
        assertFalse(storage.isShowing());
    }

    /** With no offline operations handed over by the host, a switch of folder is still saved and the dialog closes. */
    @Test
    public void storageSwitchWithoutHostOperations() throws Exception {
        File inner = volume("inner", false);
        File card = volume("card", true);
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("base_path", 0);
        sp.edit().putString("offline_data_storage", inner.getPath()).commit();
        // open() is not used here because the listener has to be cleared after the host has
        // started and before the page opens.
        StartScreen.host();
        OfflineManager.getInstances().setOfflineOperationListener(null);
        HostActivity.open(CacheAndHistoryFragment.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        CC.getLastFragment().getView().findViewById(R.id.enum_storage).performClick();
        Dialog storage = ShadowDialog.getLatestDialog();
        ((ListView) storage.findViewById(R.id.storage_list)).performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        StartScreen.settle(500);
        assertEquals(card.getPath(), sp.getString("offline_data_storage", null));
        assertFalse(storage.isShowing());
    }

    /** Without a mounted volume the storage switch is not offered and nothing is written. */
    @Test
    public void noStorageHidesTheSwitch() {
        // No volume is registered in this test.
        View page = open();
        assertEquals(View.GONE, page.findViewById(R.id.enum_storage).getVisibility());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("base_path", 0).contains("map_base_path_v44"));
    }

    /** Per-item deletes go through the listener the host handed to OfflineManager. */
    @Test
    public void perItemDeletesUseHostListener() throws Exception {
        // Marking offline data as downloaded gives the clear something to reset. Seeing the flag
        // turn false shows that the host's listener did the delete.
        OfflineInitionalier.getInstance().m_isDownloaded = true;
        View page = open();
        confirm(page, R.id.clear_offline_map);
        assertFalse(OfflineInitionalier.getInstance().m_isDownloaded);
        assertEquals("缓存和历史记录已清除", ShadowToast.getTextOfLatestToast());
        confirm(page, R.id.clear_VoiceNavigation);
        assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());
    }
}
