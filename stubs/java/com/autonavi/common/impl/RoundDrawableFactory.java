// Stand-in for the host map app's round image factory: turns a bitmap into a drawable with rounded corners.
package com.autonavi.common.impl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

public class RoundDrawableFactory {
    private final int mRadius;

    public RoundDrawableFactory(int radius) {
        mRadius = radius;
    }

    public Drawable create(Resources res, Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(res, bitmap);
        drawable.setCornerRadius(mRadius);
        return drawable;
    }
}
