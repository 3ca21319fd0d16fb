/*
 * A ViewPager that ignores all touch: returning false from both the intercept and the touch
 * handler leaves drags to the children, so pages change only through setCurrentItem.
 */
package com.autonavi.mine.feedback.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动切换的ViewPager，页面只随tab点击(setCurrentItem)切换
 */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
