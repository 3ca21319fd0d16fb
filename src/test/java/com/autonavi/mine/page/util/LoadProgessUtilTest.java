/*
 * Checks that each progress dialog's cancel reaches the Cancelable passed with it. One
 * LoadProgessUtil shows two dialogs in turn, each one is cancelled, and every task must count
 * exactly one cancel. A count of 2 for task 0 and 0 for task 1 would mean the second dialog
 * cancelled the first task.
 */
package com.autonavi.mine.page.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.autonavi.common.Callback;
import com.autonavi.mine.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadProgessUtilTest {

    /** Cancelling the progress dialog cancels the task it was shown for, also after an earlier cancel. */
    @Test
    public void cancelStopsTheCurrentTask() {
        StartScreen.host().get();
        shadowOf(Looper.getMainLooper()).idle();
        LoadProgessUtil progress = new LoadProgessUtil(RuntimeEnvironment.getApplication(), "认证中……");
        final int[] cancels = new int[2];
        for (int i = 0; i < cancels.length; i++) {
            // The anonymous class needs a final copy of the loop index.
            final int task = i;
            progress.createProgressBar(new Callback.Cancelable() {
                @Override
                public void cancel() {
                    cancels[task]++;
                }
            });
            // Dialog.cancel delivers its cancel through a handler message, so the looper is idled
            // to run the listener before the next round.
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, cancels[0]);
        assertEquals(1, cancels[1]);
    }
}
