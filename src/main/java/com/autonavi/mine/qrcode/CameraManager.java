/*
 * Owns the Camera for one scan session. openDriver must run first, since it records the preview
 * and screen sizes that every rectangle method reads. After it, startPreview and
 * requestPreviewFrame deliver one frame per request, and closeDriver stops and releases the
 * camera. mPreviewing makes repeated start and stop calls do nothing. The screen framing rect is
 * mapped into preview pixels, with axes swapped when the orientations differ, and
 * buildLuminanceSource crops each frame to that area.
 */
package com.autonavi.mine.qrcode;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Drives the back camera for scanning. The framing rectangle is a centred square on the screen;
 * frames are cut to the same part of the preview, which is turned a quarter when the screen and
 * the preview differ in orientation.
 */
public final class CameraManager {

    private final Context mContext;
    private Camera mCamera;
    /**
     * True between startPreview and stopPreview, so each call takes effect once.
     */
    private boolean mPreviewing;
    /**
     * Sizes stay zero until openDriver; getFramingRect reads a zero screen width as not opened
     * yet.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private int mPreviewWidth;
    private int mPreviewHeight;

    public CameraManager(Context context) {
        mContext = context;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // A camera still held from an earlier open is reused; only the surface and the sizes are
        // refreshed.
        if (mCamera == null) {
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("no back camera");
            }
        }
        mCamera.setPreviewDisplay(holder);
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        mPreviewWidth = size.width;
        mPreviewHeight = size.height;
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        // Turning the display 90 degrees makes the preview upright when screen and preview differ
        // in orientation.
        if (isRotated()) {
            mCamera.setDisplayOrientation(90);
        }
    }

    public void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            // Clearing the one-shot callback first drops a pending frame request, so no frame
            // reaches the decoder after stopping.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /**
     * Sends the next preview frame to the handler: what = message, obj = the YUV bytes, arg1/arg2 =
     * the preview width and height.
     */
    public void requestPreviewFrame(final Handler handler, final int message) {
        if (mCamera != null && mPreviewing) {
            // One-shot: each call delivers at most one frame, so the decoder side must ask again
            // after every reply.
            mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(message, mPreviewWidth, mPreviewHeight, data).sendToTarget();
                }
            });
        }
    }

    public boolean isRotated() {
        // True when exactly one of screen and preview is portrait; e.g. a 1080x1920 screen with a
        // 1920x1080 preview gives true.
        return (mScreenWidth < mScreenHeight) != (mPreviewWidth < mPreviewHeight);
    }

    /**
     * Five eighths of the shorter screen side; null before the camera was opened.
     */
    public Rect getFramingRect() {
        if (mScreenWidth == 0) {
            return null;
        }
        // Example: a 1080x1920 screen gives side 675, left 202 and top 622, so the rect is (202,
        // 622, 877, 1297).
        int side = Math.min(mScreenWidth, mScreenHeight) * 5 / 8;
        int left = (mScreenWidth - side) / 2;
        int top = (mScreenHeight - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public Rect getFramingRectInPreview() {
        // Requires openDriver to have run, since the framing rect is null before that.
        Rect frame = getFramingRect();
        boolean rotated = isRotated();
        // Swapping x and y puts the screen rect in preview orientation; the example rect becomes
        // (622, 202, 1297, 877) on a 1920x1080 screen, and with a 1280x720 preview it scales to
        // (414, 134, 864, 584).
        Rect rect = rotated ? new Rect(frame.top, frame.left, frame.bottom, frame.right) : frame;
        int screenWidth = rotated ? mScreenHeight : mScreenWidth;
        int screenHeight = rotated ? mScreenWidth : mScreenHeight;
        return new Rect(rect.left * mPreviewWidth / screenWidth, rect.top * mPreviewHeight / screenHeight,
                rect.right * mPreviewWidth / screenWidth, rect.bottom * mPreviewHeight / screenHeight);
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        // The crop comes from the stored sizes while width and height come from the frame message;
        // false means the frame is not mirrored.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
