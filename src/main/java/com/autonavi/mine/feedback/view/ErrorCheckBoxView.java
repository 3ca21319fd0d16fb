/*
 * A vertical, full-width LinearLayout that inflates layout_error_check_box into itself when it is
 * created from XML.
 */
package com.autonavi.mine.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.autonavi.mine.R;

/**
 * checkbox点选view
 */
public class ErrorCheckBoxView extends LinearLayout {

	public ErrorCheckBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBaselineAligned(false);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(layoutParams);

		inflate(context, R.layout.layout_error_check_box, this);
	}
}
