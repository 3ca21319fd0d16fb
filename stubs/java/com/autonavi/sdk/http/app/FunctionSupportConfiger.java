// Stand-in for the host map app's remote feature switches: off unless set in preferences "function_support".
package com.autonavi.sdk.http.app;

import android.content.Context;

import com.autonavi.common.CC;

public class FunctionSupportConfiger {
    private static final FunctionSupportConfiger INST = new FunctionSupportConfiger();

    public static FunctionSupportConfiger getInst() {
        return INST;
    }

    public boolean isUnicomActive() {
        return isActive("unicom");
    }

    public boolean isBusCollectActive() {
        return isActive("bus_collect");
    }

    public boolean isLotteryActive() {
        return isActive("lottery");
    }

    private boolean isActive(String function) {
        return CC.getApplication().getSharedPreferences("function_support", Context.MODE_PRIVATE).getBoolean(function, false);
    }
}
