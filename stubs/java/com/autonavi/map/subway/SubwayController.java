// Stand-in for the host map app's subway map: opens the host's subway page by its action, with the city asked for.
package com.autonavi.map.subway;

import android.app.Activity;
import android.content.Intent;

import com.autonavi.common.CC;
import com.autonavi.minimap.route.subway.inter.ISubwayController;

public class SubwayController implements ISubwayController {
    private static final SubwayController sInstance = new SubwayController();

    public static SubwayController getInstance() {
        return sInstance;
    }

    @Override
    public void openSubway(Activity activity, String adcode) {
        Intent intent = new Intent("plugin.minimap.Subway");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("adcode", adcode);
        CC.startFragment(intent);
    }
}
