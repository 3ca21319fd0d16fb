// Stand-in for the host map app's share choice: which share entries the share page offers.
package com.autonavi.common.refactshare;

import java.util.Arrays;

public class ShareType {
    private int[] mVisibleEntries = new int[0];

    public void setVisibleEntries(int[] entries) {
        mVisibleEntries = entries;
    }

    @Override
    public String toString() {
        return Arrays.toString(mVisibleEntries);
    }
}
