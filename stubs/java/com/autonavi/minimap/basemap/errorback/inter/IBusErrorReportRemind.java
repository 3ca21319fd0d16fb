// Stand-in for the host map app's bus report reminder: whether reminding is on, and the reports to remind about.
package com.autonavi.minimap.basemap.errorback.inter;

import android.app.Activity;

public interface IBusErrorReportRemind {
    boolean isOn(Activity activity);

    void tryToRecord(String recordId, Activity activity);
}
