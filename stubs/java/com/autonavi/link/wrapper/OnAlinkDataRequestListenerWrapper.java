// Stand-in for the host map app's car-link listener type: receives each data request of the head unit.
package com.autonavi.link.wrapper;

public interface OnAlinkDataRequestListenerWrapper {
    void alinkDataRequest(byte[] data);
}
