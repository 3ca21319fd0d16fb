/*
 * Runs the host activity under Robolectric, lets the looper settle, prints the visible texts and,
 * in native graphics mode, draws the decor view into a PNG. main turns native graphics on for
 * x86-64 and runs this class through JUnit, exiting with 0 on success. The static helpers serve
 * other tests: host builds a host activity with the one-time popup already marked as shown, settle
 * advances looper time along with real time, and texts walks a view tree.
 */
package com.autonavi.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.host.HostActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start: the host activity opens the More page as the map app does; the texts on
 * screen are printed and, on x86_64, a PNG of the screen is written.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Three seconds lets startup's delayed steps and posted answers finish before the texts
        // are read.
        settle(3000);
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        // The screenshot needs real pixel drawing, which only native graphics mode gives; in other
        // modes only the texts are printed.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // The screenshot system property can override the path, and making it absolute makes
            // the printed location unambiguous.
            File out = new File(System.getProperty("screenshot", "target/screenshots/start.png")).getAbsoluteFile();
            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the decor's laid-out size, so layout must already have run, which
            // setup and settle provide.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // mkdirs' result is not checked, so a directory that cannot be created surfaces when
            // the stream opens.
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("Screenshot written to " + out);
        }
    }

    /**
     * Builds the host activity for a test. The More page's one-time popup is marked as shown, so
     * no popup window outlives its test and lays itself out in the next one.
     */
    public static ActivityController<HostActivity> host() {
        // commit writes synchronously, so the flag is in place before the activity is created and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("save_flag_sp_file", Context.MODE_PRIVATE).edit()
                .putBoolean("key_show_save_pop", true).commit();
        return Robolectric.buildActivity(HostActivity.class).setup();
    }

    /**
     * Runs the main looper for a while, its clock moving with the time waited, so answers of the
     * server stand-in and the pages' delayed steps run.
     */
    public static void settle(long millis) throws InterruptedException {
        // Each step advances the looper clock by 50 ms and sleeps 50 ms so socket and HTTP threads
        // can post meanwhile; the loop runs at least once even for 0 ms, and settle(100) gives
        // about two steps.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        // A final idle runs anything posted during the last sleep without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are left out; Buttons count too, being TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static void main(String[] args) {
        String arch = System.getProperty("os.arch");
        // JVMs report x86-64 as either amd64 or x86_64, depending on the platform.
        if ("amd64".equals(arch) || "x86_64".equals(arch)) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        // Runs the start test here and sends each failure's trace to stderr.
        Result r = JUnitCore.runClasses(StartScreen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
