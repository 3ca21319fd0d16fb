// Stand-in for the host map app's double-click guard: a second click within 500 ms is a double click.
package com.autonavi.common.utils;

import android.os.SystemClock;

public class DoubleClickUtil {
    private static long sLastClick = Long.MIN_VALUE / 2;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - sLastClick < 500;
        sLastClick = now;
        return fast;
    }
}
