// Stand-in for the host map app's subway service (obtained through CC.getService).
package com.autonavi.minimap.route.subway.inter;

import android.app.Activity;

public interface ISubwayController {
    void openSubway(Activity activity, String adcode);
}
