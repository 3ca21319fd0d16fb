/*
 * Thin TextView subclass. Its three constructors only forward to TextView's, so it acts as a plain
 * TextView under its own type.
 */
package com.autonavi.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AmapTextView extends TextView {

	public AmapTextView(Context context) {
		super(context);
	}

	public AmapTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmapTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
