/*
 * Exercises two QR flows. On the scan page, a generated QR bitmap is returned as the result of the
 * album pick, and the message of the latest alert must show either the decoded text or the no-code
 * notice. On the login confirm page, the same qrcode_id is confirmed twice, and the toasts must
 * read success and then failure.
 */
package com.autonavi.mine.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.autonavi.common.CC;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.StartScreen;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScanFragmentTest {

    /** An album image is decoded: its text is shown; an image without a code says so. */
    @Test
    public void albumImageIsDecoded() throws Exception {
        Activity activity = StartScreen.host().get();
        CC.startFragment(QRCodeScanFragment.class);
        StartScreen.settle(100);
        assertEquals("car park B2", pickImage(activity, image("car park B2")));
        // Every pixel is 0, so this 400×400 transparent image holds no code to find.
        assertEquals("图片中未发现二维码", pickImage(activity, Bitmap.createBitmap(new int[400 * 400], 400, 400, Bitmap.Config.ARGB_8888)));
    }

    /** A login code is used once: a second confirm of the same code fails. */
    @Test
    public void usedLoginCodeFails() throws Exception {
        StartScreen.host();
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        bundle.putString("qrcode_id", "pc-once");
        // The bundle is reused unchanged, so the second round confirms the very code the first
        // round already used.
        for (String toast : new String[]{"登录成功", "登录失败"}) {
            CC.startFragment(QRLoginConfirmFragment.class, bundle);
            StartScreen.settle(100);
            CC.getLastFragment().getView().findViewById(R.id.action_confirm_login).performClick();
            StartScreen.settle(1000);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * The right title button must start an ACTION_GET_CONTENT pick for a result. The bitmap is
     * handed back under the "data" extra with RESULT_OK, and after the settle the text of the
     * latest alert is returned.
     */
    private static String pickImage(Activity activity, Bitmap image) throws Exception {
        CC.getLastFragment().getView().findViewById(R.id.title_btn_right).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", image));
        StartScreen.settle(1000);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static Bitmap image(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are row-major as createBitmap expects: index i is column i % 300 and row i /
            // 300, so i = 301 is (1, 1). Set modules become opaque black and all others opaque
            // white.
            pixels[i] = code.get(i % 300, i / 300) ? 0xff000000 : 0xffffffff;
        }
        return Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
    }
}
