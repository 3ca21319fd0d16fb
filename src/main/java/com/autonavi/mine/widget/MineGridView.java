/*
 * A GridView measured with an AT_MOST height far larger than any screen, so it takes the full
 * height of all its rows instead of scrolling inside its parent; the shift keeps that size within
 * MeasureSpec's size bits.
 */
package com.autonavi.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：按全部行的高度测量，放在可滚动的页面里时所有格子都显示出来
 */
public class MineGridView extends GridView {

    public MineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
