// Stand-in for the host map app's offline map service: where its data base file lies.
package com.autonavi.minimap.offline.map.inter;

public interface IOfflineManager {
    String getOfflineDBPath();
}
