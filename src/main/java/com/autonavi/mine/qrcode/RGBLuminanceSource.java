package com.autonavi.mine.qrcode;

import com.google.zxing.LuminanceSource;

/**
 * Luminance of an ARGB pixel array, as zxing's own RGBLuminanceSource computes it.
 */
final class RGBLuminanceSource extends LuminanceSource {

    private final LuminanceSource mSource;

    RGBLuminanceSource(int width, int height, int[] pixels) {
        super(width, height);
        mSource = new com.google.zxing.RGBLuminanceSource(width, height, pixels);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return mSource.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return mSource.getMatrix();
    }
}
