// Stand-in for the host map app's car-link listener type: receives the Bluetooth link state.
package com.autonavi.link.wrapper;

public interface OnBtStateChangeListenerWrapper {
    void onStateChange(int state);
}
