/*
 * Lists what a scanning host supplies: camera manager, viewfinder, context and handler, decode
 * result delivery, starting other activities, and finishing with a result Intent.
 */
package com.autonavi.mine.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

public interface IQRCodeSanContext {
	public CameraManager getCameraManager();

	public IQRCodeFinderView getViewfinderView();

	public void drawViewfinder();
	
	public Context getScanContext();
	public void startActivityFromContext(Intent intent) ;
	public Handler getScanHandler();
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) ;
	
	public void setResultAndFinish(Intent intent);
}
