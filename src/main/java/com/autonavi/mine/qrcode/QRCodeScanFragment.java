/*
 * Camera scan page that ties CameraManager, DecodeThread and ViewfinderView together through the
 * IQRCodeSanContext it implements. onResume makes a new CameraManager and opens it once a surface
 * exists, at once or from surfaceCreated; initCamera then starts the decode thread and the first
 * frame request. Each decode_failed reply asks for another frame, so frames go one at a time until
 * a result arrives. onPause stops the thread and releases the camera, and the result dialog
 * resumes scanning when it closes.
 */
package com.autonavi.mine.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.autonavi.common.CC;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.io.IOException;

/**
 * 扫一扫: preview frames are decoded until a code is found; an album image can be decoded instead.
 * A login code (a link carrying qrcode_id) opens the login confirm page in place of this one;
 * any other text is shown, a web link with a button that opens it.
 */
public class QRCodeScanFragment extends NodeFragment implements IQRCodeSanContext, SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Bound to the main looper, so replies posted by the decode thread are handled on the UI
     * thread; a failed frame only triggers the next request.
     */
    private final Handler mScanHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.return_scan_result) {
                Bundle bundle = msg.getData();
                handleDecode((Result) msg.obj, (Bitmap) bundle.getParcelable(DecodeThread.BARCODE_BITMAP),
                        bundle.getFloat(DecodeThread.BARCODE_SCALED_FACTOR, 1f));
            } else if (msg.what == R.id.decode_failed) {
                restartPreviewAndDecode();
            }
        }
    };
    private SurfaceView mSurfaceView;
    private ViewfinderView mViewfinderView;
    private CameraManager mCameraManager;
    private DecodeThread mDecodeThread;
    private boolean mHasSurface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v4_qrcode_scan, container, false);
        // The surface is created in code and added as the first child, so it is drawn under the
        // viewfinder and the title bar.
        mSurfaceView = new SurfaceView(getActivity());
        ((ViewGroup) view).addView(mSurfaceView, 0);
        mViewfinderView = (ViewfinderView) view.findViewById(R.id.viewfinder_view);
        view.findViewById(R.id.title_btn_left).setOnClickListener(this);
        view.findViewById(R.id.title_btn_right).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh CameraManager on every resume; the viewfinder is given it so its frame rect uses
        // the new sizes.
        mCameraManager = new CameraManager(getActivity());
        mViewfinderView.setCameraManager(mCameraManager);
        // mHasSurface stays true while the surface outlives a pause; otherwise opening waits for
        // surfaceCreated.
        if (mHasSurface) {
            initCamera(mSurfaceView.getHolder());
        } else {
            mSurfaceView.getHolder().addCallback(this);
        }
    }

    @Override
    public void onPause() {
        if (mDecodeThread != null) {
            // getHandler may block until the thread's handler exists; QUIT is queued behind any
            // pending DECODE.
            mDecodeThread.getHandler().sendEmptyMessage(DecodeThread.QUIT);
            mDecodeThread = null;
        }
        // closeDriver stops the preview first, which also clears a pending one-shot frame request.
        mCameraManager.closeDriver();
        // Removed only when no surface arrived, so with a surface the callback stays and
        // surfaceDestroyed can still clear mHasSurface.
        if (!mHasSurface) {
            mSurfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a second surfaceCreated from opening the camera twice.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated again.
        mHasSurface = false;
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            mCameraManager.openDriver(holder);
        } catch (IOException | RuntimeException e) {
            ToastHelper.showToast(getString(R.string.camera_init_fail));
            finishFragment();
            return;
        }
        // The callback made from the viewfinder is handed to the decoder hints for possible
        // points.
        mDecodeThread = new DecodeThread(this, new ViewfinderResultPointCallback(mViewfinderView));
        mDecodeThread.start();
        // Starts the preview and asks for the first frame; getHandler waits until the new thread's
        // handler exists.
        restartPreviewAndDecode();
    }

    private void restartPreviewAndDecode() {
        // Null after onPause or a failed camera open, so late decode replies and dialog dismissals
        // do nothing.
        if (mDecodeThread != null) {
            mCameraManager.startPreview();
            mCameraManager.requestPreviewFrame(mDecodeThread.getHandler(), DecodeThread.DECODE);
            drawViewfinder();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_btn_right) {
            // The right title button picks an image; the request code is 0, and onActivityResult
            // does not check it.
            startActivityFromContext(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        } else {
            finishFragment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing data leaves the camera scan as it is.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The picked image is decoded on its own thread; a hit goes to handleDecode without a
        // thumbnail, and any other reply shows the no-code text.
        new DecodeLocalImageThread(getScanContext(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.return_scan_result) {
                    handleDecode((Result) msg.obj, null, 1f);
                } else {
                    showResult(getString(R.string.qrscan_no_code));
                }
            }
        }, data).start();
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Stops the preview so no new frames are requested while the result is shown.
        mCameraManager.stopPreview();
        if (barcode != null) {
            // Points are scaled from crop coordinates onto the thumbnail, e.g. x 300 at scale 0.5
            // is drawn at 150, as circles of radius 3 px.
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(getResources().getColor(R.color.result_points));
            for (ResultPoint point : rawResult.getResultPoints()) {
                canvas.drawCircle(scaleFactor * point.getX(), scaleFactor * point.getY(), 3, paint);
            }
            mViewfinderView.drawResultBitmap(barcode);
        }
        String text = rawResult.getText();
        // Only a hierarchical URI can hold a query: text ending in ?qrcode_id=42 yields 42, while
        // opaque text such as mailto:x or plain text without that parameter yields none and is
        // just shown.
        Uri uri = Uri.parse(text);
        String qrcodeId = uri.isHierarchical() ? uri.getQueryParameter("qrcode_id") : null;
        if (TextUtils.isEmpty(qrcodeId)) {
            showResult(text);
            return;
        }
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        bundle.putString("qrcode_id", qrcodeId);
        // This page is finished before the login confirm page starts, so the confirm page replaces
        // the scanner.
        finishFragment();
        CC.startFragment(QRLoginConfirmFragment.class, bundle);
    }

    private void showResult(final String text) {
        // Every way out of the dialog, cancel, back or the link button, runs onDismiss, which
        // resumes scanning if the decode thread still exists.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.v4_qrscan_result)
                .setMessage(text)
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        restartPreviewAndDecode();
                    }
                });
        // Only http and https text gets the open button.
        if (URLUtil.isNetworkUrl(text)) {
            builder.setPositiveButton(R.string.v4_qrscan_tolink, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The link is opened in the host's web page by action name within this app's
                    // package, after this page has been finished.
                    Intent intent = new Intent("plugin.minimap.ExtendWeb");
                    intent.setPackage(CC.getApplication().getPackageName());
                    intent.putExtra("url", text);
                    finishFragment();
                    CC.startFragment(intent);
                }
            });
        }
        builder.show();
    }

    @Override
    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    @Override
    public IQRCodeFinderView getViewfinderView() {
        return mViewfinderView;
    }

    @Override
    public void drawViewfinder() {
        mViewfinderView.drawViewfinder();
    }

    @Override
    public Context getScanContext() {
        return getActivity();
    }

    @Override
    public void startActivityFromContext(Intent intent) {
        // Request code 0 is the only one this page uses.
        startActivityForResult(intent, 0);
    }

    @Override
    public Handler getScanHandler() {
        return mScanHandler;
    }

    @Override
    public void setResultAndFinish(Intent intent) {
        // Hands the intent back to the caller wrapped as an OK result, then closes the page.
        setResult(ResultType.OK, new NodeFragmentBundle(intent));
        finishFragment();
    }
}
