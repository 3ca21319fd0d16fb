// Stand-in for the host map app's hardware check: whether GPS is switched on.
package com.autonavi.common.utils.device;

import android.content.Context;

import com.autonavi.common.utils.Utils;

public class HardWireCheck {
    private final Context mContext;

    private HardWireCheck(Context context) {
        mContext = context;
    }

    public static HardWireCheck getInstance(Context context) {
        return new HardWireCheck(context);
    }

    public boolean isGpsOpened() {
        return Utils.getGpsStatus(mContext);
    }
}
