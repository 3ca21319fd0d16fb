/*
 * Describes the viewfinder overlay for scanning: it takes the camera manager, redraws, shows the
 * result bitmap or candidate points, and reports its frame rectangle and changes to it.
 */
package com.autonavi.mine.qrcode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.zxing.ResultPoint;

public interface IQRCodeFinderView {
	
	public void setCameraManager(CameraManager cameraManager);
	
	public void drawViewfinder();
	
	public void drawResultBitmap(Bitmap barcode);
	
	public void addPossibleResultPoint(ResultPoint point);
	
	public Rect getFramRect();
	
	public boolean useAbsForFrameRect() ;
	
	public void setStateChangedListner(StateChangedHandler handler) ;
	
	public interface StateChangedHandler {
		public void onFrameRectChanged(Rect rcFrom);
	}
}
