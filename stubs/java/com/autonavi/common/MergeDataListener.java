// Stand-in for the host map app's listener told when device data waits to be merged into the account.
package com.autonavi.common;

public interface MergeDataListener {
    void showDialog();
}
