// Stand-in for the host map app's running search: cancelling it drops its answer.
package com.autonavi.minimap.search.network;

public class NetWorkCancel {
    private volatile boolean mCancelled;

    public void cancelQuery() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
