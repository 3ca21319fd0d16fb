// Stand-in for the host map app's request service (obtained through CC.getService).
package com.autonavi.minimap.basemap.common.inter;

import com.autonavi.common.Callback;
import com.autonavi.map.manger.result.BannerResult;

public interface IMapRequestManager {
    void retrieveBanner(String target, Callback<BannerResult> callback);
}
