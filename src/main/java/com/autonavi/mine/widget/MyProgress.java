/*
 * A horizontal ProgressBar usable from XML, passing the platform horizontal style as its default
 * style attribute.
 */
package com.autonavi.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 升级下载的横向进度条
 */
public class MyProgress extends ProgressBar {

    public MyProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
