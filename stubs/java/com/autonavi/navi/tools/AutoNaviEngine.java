// Stand-in for the host map app's navigation engine holder.
package com.autonavi.navi.tools;

import com.autonavi.tbt.TBT;

public class AutoNaviEngine {
    private static final AutoNaviEngine sInstance = new AutoNaviEngine();
    public final TBT tbt = new TBT();

    public static AutoNaviEngine getInstance() {
        return sInstance;
    }
}
