/*
 * Runs on its own thread to find a barcode in a still image carried by an Intent. It first takes
 * the bitmap from the Intent, then decodes it with a ZXing reader configured in the constructor.
 * It reports to the given Handler with return_scan_result, carrying the Result as the message
 * object, or with decode_failed when no image is found or nothing is decoded.
 */
package com.autonavi.mine.qrcode;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.autonavi.mine.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class DecodeLocalImageThread extends Thread {

	static final String TAG = "qrcode";

	public static final String INTENT_PHOTO_CUT_PATH = "INTENT_PHOTO_CUT_PATH";

	private Context mActivity;
	private Handler mHandler;
	private Intent mIntent;
	private MultiFormatReader mMultiFormatReader;

	public DecodeLocalImageThread(Context activity, Handler handler,
			Intent intent) {		
		mActivity = activity;
		mHandler = handler;
		mIntent = intent;

		// The reader is built once per thread; the hints limit it to the formats
		// DecodeThread.initDecodeFormats fills in and read text as UTF8.
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(
				3);
		Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
		DecodeThread.initDecodeFormats(decodeFormats);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8");

		mMultiFormatReader = new MultiFormatReader();
		mMultiFormatReader.setHints(hints);
	}

	@Override
	public void run() {
		Bitmap bitmap = getBitmap();
		if (bitmap != null) {
			Log.i(TAG, "bitmap != null");
			decode(bitmap);
		} else {
			Log.i(TAG, "bitmap == null");
			Message message = Message.obtain(mHandler, R.id.decode_failed);
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Halves both sides with a filtered matrix scale, so an 800x600 image becomes 400x300.
	 */
	private Bitmap smallBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix(); 
        float BITMAP_SCALE = 0.5f;
        matrix.postScale(BITMAP_SCALE, BITMAP_SCALE); 
        return Bitmap.createBitmap(bitmap, 0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
	}

	/**
	 * Tries three sources in order: a Bitmap parcelable under "data", then a file path under
	 * INTENT_PHOTO_CUT_PATH, then the Intent's data URI read through the ContentResolver. Returns
	 * null when all fail, which run turns into decode_failed.
	 */
	private Bitmap getBitmap() {
		Log.i(TAG, "DecodeLocalImageThread.getBitmap");

		Bitmap bitmap = null;
		if (null != mIntent.getExtras()) {
			bitmap = (Bitmap) mIntent.getParcelableExtra("data");
			if (null == bitmap) {
				bitmap = BitmapFactory.decodeFile(mIntent
						.getStringExtra(INTENT_PHOTO_CUT_PATH));
			}
			// If the extras hold neither a usable bitmap nor a readable path, control falls
			// through to the URI branch.
			if (null != bitmap) {
				Log.i(TAG, "DecodeLocalImageThread.getBitmap bitmap != null");
				return bitmap;
			}
		}

		Uri uri = mIntent.getData();
		if (null != uri) {

			Log.i(TAG, "DecodeLocalImageThread.getBitmap uri != null");

			String path = uri.getPath();
			Log.i(TAG, "decodeFromLocal path = " + path);

			try {
				ContentResolver cr = mActivity.getContentResolver();

				InputStream in = cr.openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private void decode(Bitmap bitmap) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// ZXing needs raw ARGB ints, so the whole image is copied out before the bitmap is
		// recycled below.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		Result rawResult = null;
		RGBLuminanceSource source = new RGBLuminanceSource(width, height,
				pixels);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
				source));
		try {
			rawResult = mMultiFormatReader.decodeWithState(binaryBitmap);
		} catch (ReaderException re) {
			Log.i(TAG, "ReaderException !!!!!!");
		} finally {
			mMultiFormatReader.reset();
			bitmap.recycle();
		}

		if (rawResult != null) {
			Log.i(TAG, "rawResult != null");

			Message message = Message.obtain(mHandler, R.id.return_scan_result);
			message.obj = rawResult;
			mHandler.sendMessage(message);
		} else {
			Log.i(TAG, "rawResult == null");

			Message message = Message.obtain(mHandler, R.id.decode_failed);
			mHandler.sendMessage(message);
		}
	}

	/**
	 * 输入的图像长、宽
	 * 
	 * @param pixels
	 * @param width
	 * @param height
	 * @return
	 */
	public static byte[] rgb2YCbCr420(int[] pixels, int width, int height) {
		int len = width * height;
		// yuv格式数组大小，y亮度占len长度，u,v各占len/4长度。
		byte[] yuv = new byte[len * 3 / 2];
		int y, u, v;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				// 屏蔽ARGB的透明度值
				int rgb = pixels[i * width + j] & 0x00FFFFFF;
				// 像素的颜色顺序为bgr，移位运算。
				int r = rgb & 0xFF;
				int g = (rgb >> 8) & 0xFF;
				int b = (rgb >> 16) & 0xFF;
				// 套用公式
				y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
				u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
				v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
				// 调整
				y = y < 16 ? 16 : (y > 255 ? 255 : y);
				u = u < 0 ? 0 : (u > 255 ? 255 : u);
				v = v < 0 ? 0 : (v > 255 ? 255 : v);
				// 赋值
				yuv[i * width + j] = (byte) y;
				// Each U and V pair serves a 2x2 pixel block: for width 4 and height 4, len is 16,
				// and pixels (2,2) through (3,3) all write U at 16+1*4+2=22 and V at 23, so the
				// last pixel of the block, (3,3), sets the stored values.
				yuv[len + (i >> 1) * width + (j & ~1) + 0] = (byte) u;
				yuv[len + +(i >> 1) * width + (j & ~1) + 1] = (byte) v;
			}
		}
		return yuv;
	}
}
