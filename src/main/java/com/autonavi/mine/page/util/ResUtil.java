/*
 * Converts dp to pixels by density: 10 dp at density 1.5 gives 15, and the added 0.5 rounds, so 3
 * dp gives 5.
 */
package com.autonavi.mine.page.util;

import android.content.Context;

public class ResUtil {

    /**
     * dp转为像素，四舍五入
     */
    public static int dipToPixel(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
