// Stand-in for the host map app's constants.
package com.autonavi.common.utils;

import android.view.View;

public class Constant {
    public static final int MAP_TOP_INTERACTIVE_VIEW_ID = View.generateViewId();
}
