/*
 * Shows a bottom-docked dialog with three actions: take a photo, pick one from the gallery, or
 * cancel. The photo then becomes a small JPEG on external storage. Taking a photo checks that
 * storage is mounted, offers a GPS prompt while GPS is off, checks the CAMERA permission, and then
 * launches either a plugin-hosted camera or the system camera intent. The host activity must
 * forward its results to onActivityResult, which resolves an image path and starts a
 * CompressBitmapThread. That thread downsamples and, when memory allows, rotates the image by its
 * EXIF tag, caches it under OUT_FILE and reports through OnCompressedListener. mPhotoFile,
 * mShootedOrientation and mLastPoint are written on the launch or result paths and read later by
 * the thread.
 */
package com.autonavi.mine.feedback.view;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.utils.CameraUtil;
import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.common.utils.PermissionUtil;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.common.utils.device.HardWireCheck;
import com.autonavi.mine.R;
import com.autonavi.plugin.MsgCallback;
import com.autonavi.plugin.PluginManager;
import com.autonavi.plugin.PluginMsg;
import com.autonavi.plugin.app.PluginDialog;
import com.autonavi.plugin.core.ctx.Plugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * @Description: 错误反馈 选择照片 弹出Dialog
 */

public class PicPhotoDialog extends PluginDialog implements View.OnClickListener {


    /**
     * Assigned only in the plugin camera callback and passed to onCompress; the system camera and
     * gallery paths pass whatever it last held, null if it was never set.
     */
    private GeoPoint mLastPoint;



    /**
     * Target passed to calculateInSampleSize; the sample size is a power of two, so decoded images
     * are near this size, not exactly it.
     */
    private static final int SCALE_WIDTH = 320;

    private static final int SCALE_HEIGHT = 480;

    /**
     * Built once when the class loads; every compressed output is written under this directory.
     */
    public static final String OUT_FILE = Environment.getExternalStorageDirectory() + "/autonavi/errorpic";
    public static final String Model = Build.MODEL;
    public static final String Device = Build.DEVICE;
    public static final String Manufacture = Build.MANUFACTURER;
    /**
     * isMotorlaMobile matches only when model, device and manufacturer all equal these three
     * values.
     */
    public static final String MOTOROLA_MODEL = "MB860";
    public static final String MOTOROLA_DEVICE = "olympus";
    public static final String MOTOROLA_MANUFACTURE = "motorola";
    private final Activity activity;
    /**
     * Request code that onActivityResult uses to route a camera result; albumsCode does the same
     * for gallery results.
     */
    private final int camraCode;
    private final int albumsCode;
    /**
     * Target file for the system camera, set in doOriginTakePhoto; onOriginCameraResult reads it,
     * so it must be set before that camera result arrives.
     */
    private File mPhotoFile;
    private String outFilePath;
    /**
     * Picks the plugin camera or the system intent, both when launching and when handling the
     * result.
     */
    private boolean is3rdCamera;
    /**
     * Each CompressBitmapThread copies this at creation, so it must be set before any result
     * arrives.
     */
    private OnCompressedListener listener = null;
    /**
     * Reported only by the plugin camera and passed through to onCompress unchanged; the rotation
     * in decodeSampledBitmapFromResource reads EXIF instead.
     */
    private int mShootedOrientation;

    private Context activityContext;

    /**
     * The name comes from String.hashCode, so the same source always maps to the same cached file;
     * for example "a" hashes to 97 and gives OUT_FILE + "/97.jpg".
     */
    public static String generateErrorPicFilePath(final String raw) {
        return new StringBuilder(OUT_FILE).append("/").append(raw.hashCode()).append(".jpg").toString();
    }

    /**
     * init runs here and sets up the layout and click handlers; activityContext must be an
     * Activity, because showOpenGpsDialog casts it.
     */
    public PicPhotoDialog(final Activity activity, boolean is3rdCamera, final int camraCode, final int albumsCode,
                          Context activityContext) {
        super(activity, R.style.TrafficDialog);
        this.activity = activity;
        this.is3rdCamera = is3rdCamera;
        init();
        this.camraCode = camraCode;
        this.albumsCode = albumsCode;
        this.activityContext = activityContext;
    }

    /**
     * Results other than RESULT_OK are ignored; for a gallery pick the content Uri is turned into
     * a file path, and no thread starts when the Uri is null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == camraCode) {
                // 拍照上传
                if (is3rdCamera) {
                    on3RDCameraResult(data);
                } else {
                    onOriginCameraResult();
                }
            } else if (requestCode == albumsCode) {
                // 相册上传
                Uri uri = data.getData();
                if (uri != null) {
                    String inPhoto = CameraUtil.getImagePath(activity, uri);
                    CompressBitmapThread compressThread = new CompressBitmapThread(inPhoto);
                    compressThread.setListener(listener);
                    compressThread.start();
                }
            }

        }

    }



    /**
     * Hands the camera result intent to the user plugin, which replies with the saved picture path
     * and orientation; a null reply or an error starts nothing.
     */
    private void on3RDCameraResult(Intent data) {
        PluginMsg pluginMsg = new PluginMsg("com.autonavi.user", "on3rdCameraActivityResult");
        pluginMsg.put("data", data);
        PluginManager.sendMsg(pluginMsg, new MsgCallback() {

            @Override
            public void callback(Map<String, Object> msg) {
                if (msg != null) {
                    String camera_pic_path = (String) msg.get("camera_pic_path");
                    // Stored in the field before the thread starts, so run reads this value when
                    // calling onCompress.
                    mShootedOrientation = (Integer) msg.get("shooted_orientation");
                    CompressBitmapThread compressBitmapThread = new CompressBitmapThread(camera_pic_path);
                    compressBitmapThread.setListener(listener);
                    compressBitmapThread.start();
                }
            }

            @Override
            public void error(Throwable error, boolean isCallbackError) {
            }
        });
    }

    /**
     * Uses the file chosen when the system camera was launched, which the camera wrote to.
     */
    private void onOriginCameraResult() {
        CompressBitmapThread compressBitmapThread = new CompressBitmapThread(mPhotoFile.getAbsolutePath());
        compressBitmapThread.setListener(listener);
        compressBitmapThread.start();
    }

    private WeakHashMap<Integer, Bitmap> mBitmaps = new WeakHashMap<>();





    /**
     * Compresses any given file path; the thread derives its own output path from the same input,
     * so both names match.
     */
    public void loadBitmap(String filepath) {
        outFilePath = generateErrorPicFilePath(filepath);
        CompressBitmapThread compressBitmapThread = new CompressBitmapThread(filepath);
        compressBitmapThread.setListener(listener);
        compressBitmapThread.start();
    }

    private void init() {
        setContentView(R.layout.v3_photo_dialog);
        Window win = this.getWindow();
        // Docks the dialog to the bottom at full width.
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        win.findViewById(R.id.take_photo).setOnClickListener(this);
        win.findViewById(R.id.from_files).setOnClickListener(this);
        win.findViewById(R.id.photo_cancle).setOnClickListener(this);
    }



    public void onTakePhotoClick() {
        // Outputs go to external storage, so without mounted media the dialog shows a toast and
        // closes instead of opening a camera.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            String string_sd_notexist = Plugin
                    .getPlugin(this)
                    .getContext().getResources().getString(R.string.publish_sd_notexist);
            ToastHelper.showToast(string_sd_notexist);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Gallery closes the dialog right after launching; for the camera, doTakePhoto decides
        // when to close, so the dialog stays open behind the GPS prompt.
        if (id == R.id.take_photo) {
            onTakePhotoClick();
        } else if (id == R.id.from_files) {
            doPickPhotoFromGallery();
            dismiss();
        } else if (id == R.id.photo_cancle) {
            dismiss();
        }
    }

    public FeedNormalDialog mOpenGpsDialog;
    /**
     * Set when the user cancels the GPS prompt. For example, with GPS off the first tap shows the
     * prompt, Cancel sets this flag, and the second tap opens the camera without GPS.
     */
    public boolean isOpenGpsDialog = false;

    private void doTakePhoto() {
        // The settings button does not set the flag, so if GPS is still off the prompt appears
        // again on the next tap.
        if (!isOpenGpsDialog && !HardWireCheck.getInstance(getContext()).isGpsOpened() ) {
            showOpenGpsDialog();
        } else {
            if (is3rdCamera) {
                do3rdTakePhoto();
            } else {
                doOriginTakePhoto();
            }
            dismiss();
        }

    }

    private void do3rdTakePhoto() {
        // The launch is wrapped in a callback handed to PermissionUtil along with the CAMERA
        // permission; a missing camera activity is swallowed.
        PermissionUtil.PermissionRequestCallback requestCallback = new PermissionUtil.PermissionRequestCallback(){
            @Override
            protected void run() {
                try {
                    PluginMsg pluginMsg = new PluginMsg("com.autonavi.user",
                            "start3rdCamera");
                    pluginMsg.put("activity", activity);
                    pluginMsg.put("cameraCode", camraCode);

                    // Folder name passed to the plugin camera; it is relative, unlike the system
                    // camera path.
                    pluginMsg.put("folder", "autonavi/errorpic_take");

                    Callback<Object> callback = new Callback<Object>() {

                        @Override
                        public void callback(Object object) {
                            // 拍照后经纬度
                            mLastPoint = CC.getLatestPosition();
                        }

                        @Override
                        public void error(Throwable throwable, boolean b) {
                        }
                    };
                    pluginMsg.put("callback", callback);
                    PluginManager.sendMsg(pluginMsg, null);
                } catch (ActivityNotFoundException e) {
                }
            }
        };
        // The permission check and any launch go through PermissionUtil; the dialog is dismissed
        // by doTakePhoto either way.
        PermissionUtil.CheckSelfPermission(activity, new String[]{Manifest
                .permission.CAMERA}, requestCallback);
    }

    private void doOriginTakePhoto() {
        PermissionUtil.PermissionRequestCallback requestCallback = new PermissionUtil
                .PermissionRequestCallback() {
            @Override
            protected void run() {
                try {
                    if (!CameraUtil.PHOTO_DIR.exists()) {
                        // The directory is created first so the camera can write into it.
                        CameraUtil.PHOTO_DIR.mkdirs();
                    }
                    mPhotoFile = new File(CameraUtil.PHOTO_DIR, CameraUtil.getPhotoFileName());

                    Intent intent = CameraUtil.getTakePickIntent(mPhotoFile);

                    // The result returns with camraCode and is handled by onOriginCameraResult,
                    // which compresses mPhotoFile.
                    activity.startActivityForResult(intent, camraCode);
                } catch (ActivityNotFoundException e) {
                }
            }
        };
        PermissionUtil.CheckSelfPermission(activity, new String[]{Manifest
                .permission.CAMERA}, requestCallback);
    }

    private void showOpenGpsDialog() {
        mOpenGpsDialog = new FeedNormalDialog((Activity) activityContext);
        mOpenGpsDialog.showOpenGpsText();
        mOpenGpsDialog.setCancelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOpenGpsDialog.dismiss();
                isOpenGpsDialog = true;
            }
        });

        mOpenGpsDialog.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens location settings; if no activity handles that action it falls back to
                // general settings, and a second failure is swallowed.
                intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent.setAction(android.provider.Settings.ACTION_SETTINGS);
                    try {
                        getContext().startActivity(intent);
                    } catch (Exception e1) {
                    }
                }
                mOpenGpsDialog.dismiss();
            }
        });

        mOpenGpsDialog.show();
    }

    /**
     * 从相册获取图片
     */
    private void doPickPhotoFromGallery() {
        try {
            Intent intent = getPhotoPickIntent();
            activity.startActivityForResult(intent, albumsCode);
        } catch (ActivityNotFoundException e) {
        }
    }



    private Intent getPhotoPickIntent() {
        // Any image MIME type is accepted; the returned content Uri is resolved in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    public static boolean isMotorlaMobile() {
        if (MOTOROLA_MODEL.equals(Model) && MOTOROLA_DEVICE.equals(Device) && MOTOROLA_MANUFACTURE.equals(Manufacture)) {
            return true;
        }
        return false;
    }

    /**
     * Very large images get a fixed sample size of 4; otherwise the size doubles while both halves
     * still exceed the target. For example, 1200 wide by 1600 high with a 320 by 480 target gives
     * halves 600 and 800: size 1 passes so it becomes 2, then 800/2 = 400 fails, and the image
     * decodes at 600 by 800.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height >= 1500 && width >= 2300) {
            inSampleSize = 4;
        } else if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;



            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns null for a null path, a missing file, or OutOfMemoryError during decoding. The
     * caller treats null as a failure.
     */
    public Bitmap decodeSampledBitmapFromResource(String file, int reqWidth, int reqHeight) {
        Bitmap bit = null;
        if (file == null) {
            return bit;
        }
        File imageFile = new File(file);
        if (!imageFile.exists()) {
            return bit;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass fills outWidth and outHeight without allocating pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        try {
            bit = BitmapFactory.decodeFile(file, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            recyleBitmaps();
            return bit;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo minfo = new MemoryInfo();
        am.getMemoryInfo(minfo);
        long bytesPerMb = 1024 * 1024;
        // Megabytes by integer division; for example 157286400 available bytes gives exactly 150,
        // which is enough to allow rotation.
        int availMem = (int) (minfo.availMem / bytesPerMb);
        // rotating needs extra memory, so skip it when little is available
        if (availMem < 150) {
            return bit;
        }

        int angle = readPictureDegree(file);
        if (angle != 0) {
            Matrix m = new Matrix();
            int width = bit.getWidth();
            int height = bit.getHeight();
            m.setRotate(angle);
            try {
                // Rotating by 90 or 270 swaps width and height. The source is recycled only after
                // the copy succeeds, and any failure returns null.
                Bitmap rotated = Bitmap.createBitmap(bit, 0, 0, width, height, m, true);
                bit.recycle();
                bit = rotated;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                recyleBitmaps();
                bit = null;
            } catch (Exception e) {
                e.printStackTrace();
                bit = null;
            }

        }
        return bit;
    }

    private void recyleBitmaps() {
    }

    /**
     * Maps the EXIF orientation to clockwise degrees; a missing tag reads as -1, and it, other
     * values and IOException all give 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            }
        } catch (IOException e) {
            CatchExceptionUtil.normalPrintStackTrace(e);
        }

        return degree;
    }

    public void setOnCompressedListener(OnCompressedListener listener) {
        this.listener = listener;
    }

    /**
     * Processes one source path per instance. Listener methods run on this worker thread, not the
     * UI thread.
     */
    private class CompressBitmapThread extends Thread {
        private String inFilePath = null;

        private String outFilePath = null;

        private OnCompressedListener listener = null;

        public CompressBitmapThread(String inFilePath) {
            this.inFilePath = inFilePath;

            outFilePath = generateErrorPicFilePath(inFilePath);

        }

        public void setListener(OnCompressedListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {

            Bitmap bit;


            try {
                if (listener != null) {
                    listener.onStart();
                }

                File outFile = new File(outFilePath);
                // An existing output file skips decoding and writing, so picking the same source
                // again reuses the cached JPEG.
                if (!outFile.exists()) {
                    File dirs = outFile.getParentFile();
                    dirs.mkdirs();
                    bit = decodeSampledBitmapFromResource(inFilePath, SCALE_WIDTH, SCALE_HEIGHT);

                    if (bit == null) {
                        if (listener != null) {
                            listener.onException(new Exception("bit null"));
                        }
                        return;
                    }

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Encodes at quality 50 into memory first, then writes the bytes to the file.
                    bit.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    byte[] b = baos.toByteArray();

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(outFile);
                        fos.write(b);
                        fos.flush();
                    } catch (FileNotFoundException e) {
                        CatchExceptionUtil.normalPrintStackTrace(e);
                        // Rethrown so the outer catch reports it through onException.
                        throw e;
                    } catch (IOException e) {
                        CatchExceptionUtil.normalPrintStackTrace(e);
                        // A partly written file would be reused by the next pick of the same photo.
                        outFile.delete();
                        throw e;
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                CatchExceptionUtil.normalPrintStackTrace(e);
                            }

                        }
                        // The scaled bitmap is recycled once its JPEG bytes are written. The bit
                        // variable is then reassigned from the output file. A failed write is
                        // thrown on to the outer catch, which reports it through onException.
                        bit.recycle();

                    }
                }

                // The JPEG is read back from disk, so onCompress gets the stored, downsampled
                // image whether it was just written or cached.
                if (listener != null) {
                    try {
                        // output
                        bit = BitmapFactory.decodeFile(outFilePath);
                        listener.onCompress(bit, outFilePath, mShootedOrientation, mLastPoint);
                    } catch (OutOfMemoryError e) {
                        listener.onException(new Exception("Out of Memory"));

                        recyleBitmaps();
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                CatchExceptionUtil.normalPrintStackTrace(e);
                if (listener != null) {
                    listener.onException(e);
                }
            }
        }
    }

    /**
     * onStart is called first. A successful run calls onCompress, and failures go through
     * onException, all on the compressing thread.
     */
    public interface OnCompressedListener {
        /**
         * filePath is the cached JPEG under OUT_FILE; shootedOrientation and geoPoint carry the
         * last values held in the dialog's fields.
         */
        public void onCompress(Bitmap bitmap, String filePath, int shootedOrientation, GeoPoint geoPoint);

        public void onStart();

        public void onException(Exception e);
    }

}
