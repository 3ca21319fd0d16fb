// Stand-in for the host map app's car-link listener type: told whether the ALink socket client is connected.
package com.autonavi.link.wrapper;

public interface OnALinkConnectedListenerWrapper {
    void onIsALinkConnected(boolean connected);
}
