/*
 * Forwards each candidate point that the ZXing decoder reports during scanning to the viewfinder
 * view. That view is given to the constructor and kept for the object's lifetime.
 */
package com.autonavi.mine.qrcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {

    	private final IQRCodeFinderView viewfinderView;

    	public ViewfinderResultPointCallback(IQRCodeFinderView viewfinderView) {
    		this.viewfinderView = viewfinderView;
    	}

    @Override
    	public void foundPossibleResultPoint(ResultPoint point) {
    		viewfinderView.addPossibleResultPoint(point);
    	}

    }
