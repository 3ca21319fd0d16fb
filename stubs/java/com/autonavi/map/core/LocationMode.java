// Stand-in for the host map app's location modes: pages mark with these how much locating they need.
package com.autonavi.map.core;

public interface LocationMode {

    interface LocationNetworkOnly {
    }

    interface LocationNone {
    }
}
