// Stand-in for the host map app's store of error reports saved during navigation.
package com.autonavi.minimap.basemap.errorback.inter;

import com.autonavi.minimap.basemap.errorback.model.HistoryErrorBean;
import com.autonavi.minimap.basemap.errorback.model.ReportErrorBean;
import com.autonavi.minimap.basemap.errorback.requestor.AosSnsErrorReportRequestor;

import java.util.ArrayList;

public interface IReportErrorManager {
    /** The navigations that still have unreported error reports, newest first. */
    ArrayList<HistoryErrorBean> getHistoryList();

    /** The reports saved during one navigation. */
    ArrayList<ReportErrorBean> getReportErrorList(String naviId);

    void saveOrUpdate(ReportErrorBean bean);

    void delAll();

    /** The upload request of a saved report. */
    AosSnsErrorReportRequestor prpare(ReportErrorBean bean);
}
