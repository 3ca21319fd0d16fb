// Stand-in for the host map app's car-link listener type: found head units, the linked one ("IP:httpPort") and its loss.
package com.autonavi.link.wrapper;

import java.util.List;

public interface OnDiscoverHostListenerWrapper {
    void onDisconnect();

    void onDiscoverHost(String host);

    void onFindDevice(List<String> devices);
}
