// Stand-in for the device's camera and photo album: once the user takes or picks the photo, a JPEG image file is handed back.
package com.autonavi.host;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class DeviceStandIn {
    private static int sShots;
    private static HostActivity sActivity;
    private static Intent sRequest;
    private static int sRequestCode;

    /** Keeps a camera capture or album pick of an image the activity asked for. */
    static void started(HostActivity activity, Intent intent, int requestCode) {
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())
                || Intent.ACTION_GET_CONTENT.equals(intent.getAction()) && "image/*".equals(intent.getType())) {
            sActivity = activity;
            sRequest = intent;
            sRequestCode = requestCode;
        }
    }

    /**
     * The user takes the photo (written to the capture's EXTRA_OUTPUT) or picks one from the album
     * (data: the file's URI); the result goes to the activity that asked. False when none was asked.
     */
    public static boolean handBackPhoto() throws IOException {
        Intent request = sRequest;
        if (request == null) {
            return false;
        }
        sRequest = null;
        Intent result = new Intent();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            writeImage(new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        } else {
            File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "album_" + ++sShots + ".jpg");
            writeImage(picked);
            // A file URI here, whereas the platform's own picker answers with a content URI.
            result.setData(Uri.fromFile(picked));
        }
        // The result is always RESULT_OK, whereas a real camera or picker answers RESULT_CANCELED
        // when the user backs out. A cancel is never handed back here.
        sActivity.onActivityResult(sRequestCode, Activity.RESULT_OK, result);
        return true;
    }

    /** A 640x480 JPEG photo. */
    private static void writeImage(File file) throws IOException {
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, Color.ORANGE, 640, 480, Color.BLUE));
        g.fillRect(0, 0, 640, 480);
        g.dispose();
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
    }
}
