/*
 * Overlay drawn over the camera surface using the CameraManager's framing rect. While scanning,
 * onDraw schedules its own redraw of the frame area every 80 ms, so the laser moves with no
 * outside calls; drawResultBitmap stops that loop and drawViewfinder starts it again.
 * addPossibleResultPoint can be called from the decoder thread, so the point list is shared under
 * the view's own lock and swapped out on every draw.
 */
package com.autonavi.mine.qrcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.mine.R;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan overlay: a mask outside the framing rectangle, its border and corners, a moving laser
 * line and the possible result points; once a code is found, the frame it was found in.
 */
public final class ViewfinderView extends View implements IQRCodeFinderView {

    private static final long ANIMATION_DELAY = 80L;
    /**
     * Cap on points kept between two draws; further points are dropped.
     */
    private static final int MAX_RESULT_POINTS = 20;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mMaskColor;
    private final int mResultColor;
    private final int mFrameColor;
    private final int mCornerColor;
    private final int mLaserColor;
    private final int mResultPointColor;
    private final float mDensity;
    private CameraManager mCameraManager;
    private Bitmap mResultBitmap;
    /**
     * Points found since the last draw, added by the decoder side and replaced by a fresh list in
     * onDraw.
     */
    private List<ResultPoint> mPossibleResultPoints = new ArrayList<ResultPoint>(5);
    /**
     * Top of the laser in view pixels; its start value of 0 lies above the frame, so the first
     * draw puts it at the frame top.
     */
    private int mLaserTop;
    private StateChangedHandler mStateChangedHandler;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        mMaskColor = resources.getColor(R.color.viewfinder_mask);
        mResultColor = resources.getColor(R.color.result_view);
        mFrameColor = resources.getColor(R.color.viewfinder_frame);
        mCornerColor = resources.getColor(R.color.viewfinder_corner);
        mLaserColor = resources.getColor(R.color.viewfinder_laser);
        mResultPointColor = resources.getColor(R.color.possible_result_points);
        mDensity = resources.getDisplayMetrics().density;
    }

    @Override
    public void setCameraManager(CameraManager cameraManager) {
        mCameraManager = cameraManager;
    }

    @Override
    public void drawViewfinder() {
        // Clearing the bitmap returns onDraw to the scanning look, which then schedules its
        // redraws again.
        mResultBitmap = null;
        invalidate();
    }

    @Override
    public void drawResultBitmap(Bitmap barcode) {
        mResultBitmap = barcode;
        invalidate();
    }

    @Override
    public void addPossibleResultPoint(ResultPoint point) {
        // Same lock onDraw takes when it swaps the list.
        synchronized (this) {
            if (mPossibleResultPoints.size() < MAX_RESULT_POINTS) {
                mPossibleResultPoints.add(point);
            }
        }
    }

    @Override
    public Rect getFramRect() {
        // Null until a CameraManager is set and opened; onDraw then draws nothing and schedules no
        // redraw.
        return mCameraManager == null ? null : mCameraManager.getFramingRect();
    }

    /**
     * The frame rectangle is in screen coordinates, the view fills the screen.
     */
    @Override
    public boolean useAbsForFrameRect() {
        return true;
    }

    @Override
    public void setStateChangedListner(StateChangedHandler handler) {
        mStateChangedHandler = handler;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame rect is reported only when a listener is set and the camera sizes are known.
        Rect frame = getFramRect();
        if (mStateChangedHandler != null && frame != null) {
            mStateChangedHandler.onFrameRectChanged(frame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFramRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        // While a result is shown, the area outside the frame takes the result colour instead of
        // the mask colour.
        mPaint.setColor(mResultBitmap != null ? mResultColor : mMaskColor);
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, getHeight(), mPaint);
        if (mResultBitmap != null) {
            canvas.save();
            // The thumbnail is in preview orientation; a 90 degree turn about the frame centre
            // fits it to the screen, and the square frame keeps it within the same bounds.
            if (mCameraManager.isRotated()) {
                canvas.rotate(90, frame.exactCenterX(), frame.exactCenterY());
            }
            canvas.drawBitmap(mResultBitmap, null, frame, mPaint);
            canvas.restore();
            // Returning here skips postInvalidateDelayed, so the result image stays still.
            return;
        }
        // The base line is 2 dp; at density 3 that is 6 px, giving a 3 px border, 12 px corner
        // strokes and a 6 px laser.
        float line = 2 * mDensity;
        // Corner arms are a tenth of the frame width, e.g. 67.5 px for a 675 px frame.
        float corner = frame.width() / 10f;
        mPaint.setColor(mFrameColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(line / 2);
        canvas.drawRect(frame, mPaint);
        mPaint.setColor(mCornerColor);
        mPaint.setStrokeWidth(line * 2);
        // Each corner is two segments, one horizontal and one vertical, both starting at the
        // corner point.
        canvas.drawLines(new float[]{
                frame.left, frame.top, frame.left + corner, frame.top, frame.left, frame.top, frame.left, frame.top + corner,
                frame.right, frame.top, frame.right - corner, frame.top, frame.right, frame.top, frame.right, frame.top + corner,
                frame.left, frame.bottom, frame.left + corner, frame.bottom, frame.left, frame.bottom, frame.left, frame.bottom - corner,
                frame.right, frame.bottom, frame.right - corner, frame.bottom, frame.right, frame.bottom, frame.right, frame.bottom - corner}, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // The laser moves two line widths per draw and goes back to the top once it is above the
        // frame or at its bottom; e.g. a frame from 622 to 1297 with 6 px lines moves 12 px per
        // frame, about 56 steps per sweep.
        mLaserTop = mLaserTop < frame.top || mLaserTop + line >= frame.bottom ? frame.top : (int) (mLaserTop + line * 2);
        mPaint.setColor(mLaserColor);
        canvas.drawRect(frame.left + line, mLaserTop, frame.right - line, mLaserTop + line, mPaint);
        List<ResultPoint> points;
        // Swapped, not copied, so drawing walks the old list without the lock while new points go
        // to the fresh one.
        synchronized (this) {
            points = mPossibleResultPoints;
            mPossibleResultPoints = new ArrayList<ResultPoint>(5);
        }
        // Points are in crop coordinates: each is divided by the crop size, then scaled into the
        // frame.
        Rect cut = mCameraManager.getFramingRectInPreview();
        mPaint.setColor(mResultPointColor);
        for (ResultPoint point : points) {
            float x = point.getX() / cut.width();
            float y = point.getY() / cut.height();
            // When rotated, preview (x, y) maps to screen (1 - y, x), a quarter turn; e.g. (0.2,
            // 0.3) becomes (0.7, 0.2).
            if (mCameraManager.isRotated()) {
                float turned = x;
                x = 1 - y;
                y = turned;
            }
            canvas.drawCircle(frame.left + x * frame.width(), frame.top + y * frame.height(), line * 2, mPaint);
        }
        // Redraws only the frame area, which keeps the laser and points moving.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
