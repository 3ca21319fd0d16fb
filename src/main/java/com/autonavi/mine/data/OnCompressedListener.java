/*
 * Callback that receives a bitmap once compression has produced it.
 */
package com.autonavi.mine.data;

import android.graphics.Bitmap;

public interface OnCompressedListener {
	public void onCompress(Bitmap bitmap);
}
