/*
 * Decoder thread with its own Looper. After start, getHandler blocks on a latch until run has
 * created the handler, so the caller can post DECODE right away. Each frame is cropped by the
 * shared context's CameraManager and searched for QR codes only. The reply goes to the context's
 * scan handler. The reader is reset after every attempt, so frames never share state.
 */
package com.autonavi.mine.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.mine.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes preview frames on its own looper. Each DECODE message (obj = YUV bytes, arg1/arg2 =
 * size) ends in return_scan_result (obj = Result, data = the cut frame as a bitmap and its scale)
 * or decode_failed to the scan handler; QUIT ends the thread.
 */
final class DecodeThread extends Thread {

    static final int DECODE = 1;
    static final int QUIT = 2;
    /**
     * Bundle keys the scan handler reads back for the thumbnail and its scale.
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";
    static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private final IQRCodeSanContext mContext;
    private final MultiFormatReader mMultiFormatReader = new MultiFormatReader();
    /**
     * Released once run has assigned mHandler; getHandler waits on it.
     */
    private final CountDownLatch mHandlerInitLatch = new CountDownLatch(1);
    private Handler mHandler;

    DecodeThread(IQRCodeSanContext context, ResultPointCallback resultPointCallback) {
        mContext = context;
        Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
        initDecodeFormats(decodeFormats);
        // Hints: the formats from initDecodeFormats, the UTF8 charset and the callback that
        // receives possible points while decoding.
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(3);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        mMultiFormatReader.setHints(hints);
    }

    /**
     * Adds to the list it is given; only QR_CODE is added, so other symbologies are never
     * searched.
     */
    static void initDecodeFormats(Vector<BarcodeFormat> decodeFormats) {
        decodeFormats.add(BarcodeFormat.QR_CODE);
    }

    Handler getHandler() {
        try {
            // If the wait is interrupted, the interrupt flag is restored and the returned handler
            // may still be null.
            mHandlerInitLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return mHandler;
    }

    @Override
    public void run() {
        // prepare must come before new Handler(), which binds the handler to this thread's looper.
        Looper.prepare();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                } else if (msg.what == QUIT) {
                    // quit ends Looper.loop so run returns; messages still queued behind QUIT are
                    // dropped.
                    Looper.myLooper().quit();
                }
            }
        };
        // Counted down only after mHandler is assigned, so a caller released by the latch sees it
        // set.
        mHandlerInitLatch.countDown();
        Looper.loop();
    }

    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = mContext.getCameraManager().buildLuminanceSource(data, width, height);
        Result rawResult = null;
        try {
            // decodeWithState uses the hints set in the constructor instead of setting them again
            // for every frame.
            rawResult = mMultiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // no code in this frame
        } finally {
            // Runs on success and on failure alike, so the next frame starts from a clean reader.
            mMultiFormatReader.reset();
        }
        // Replies go to the context's scan handler, not back to this thread.
        Handler handler = mContext.getScanHandler();
        if (rawResult == null) {
            Message.obtain(handler, R.id.decode_failed).sendToTarget();
            return;
        }
        // The thumbnail is a reduced ARGB image of the crop; the scale is thumbnail width over
        // crop width, e.g. 225 over 450 gives 0.5, which maps result points onto it.
        int thumbnailWidth = source.getThumbnailWidth();
        Bitmap barcode = Bitmap.createBitmap(thumbnailWidth, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        barcode.setPixels(source.renderThumbnail(), 0, thumbnailWidth, 0, 0, thumbnailWidth, source.getThumbnailHeight());
        Bundle bundle = new Bundle();
        bundle.putParcelable(BARCODE_BITMAP, barcode);
        bundle.putFloat(BARCODE_SCALED_FACTOR, (float) thumbnailWidth / source.getWidth());
        Message message = Message.obtain(handler, R.id.return_scan_result, rawResult);
        message.setData(bundle);
        message.sendToTarget();
    }
}
