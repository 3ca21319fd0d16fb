/*
 * Opens two pages straight through the host, on top of the More page started by
 * MineFragmentTest.start, and checks what each one does. The thanks page must show its title and
 * go back to MineFragment. On the connection-retry page, tapping retry must count one reconnect in
 * the auto_remote preferences. Opening that page again after another page covers it must return
 * the same instance and start an animation on its failure image.
 */
package com.autonavi.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.host.HostActivity;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostOpenedPagesTest {

    /** J28: the thanks page shows its title and closes by its back button. */
    @Test
    public void thanksPage() {
        MineFragmentTest.start();
        HostActivity.open(ThanksFragment.class, null);
        // Idling the main looper runs the posted page change before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("特别鸣谢", ((TextView) CC.getLastFragment().getView().findViewById(R.id.title_text_name)).getText().toString());
        assertTrue(MineFragmentTest.click(R.id.title_btn_left) instanceof MineFragment);
    }

    /** J27: retry asks the car connection to reconnect; covered and opened again, the same page fades its image in. */
    @Test
    public void connectionRetryPage() {
        MineFragmentTest.start();
        NodeFragment page = HostActivity.open(AutoConnectionRetryFragment.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        MineFragmentTest.click(R.id.retry_button);
        // The retry tap adds one to bt_reconnects, which starts at 0 in a fresh Robolectric
        // application.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("auto_remote", Context.MODE_PRIVATE).getInt("bt_reconnects", 0));
        HostActivity.open(ThanksFragment.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the retry page again returns the existing instance, so equality with the first
        // page is what is checked.
        assertEquals(page, HostActivity.open(AutoConnectionRetryFragment.class, new NodeFragmentBundle()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.getView().findViewById(R.id.connection_failure_image).getAnimation());
        assertTrue(MineFragmentTest.click(R.id.back_button) instanceof MineFragment);
    }
}
