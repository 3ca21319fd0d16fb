// Stand-in for the host map app's error-report starter service: opens the host's add-POI pages.
package com.autonavi.minimap.basemap.errorback.inter;

import com.autonavi.common.model.POI;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;

public interface IErrorReportStarter {
    String getNameBySourcePage(int sourcePage);

    void startAddPoiFastReport(NodeFragment from, POI poi);

    void startAddPoiFeedback(NodeFragment from, POI poi);

    void startAddPoiWhenLocation(NodeFragment from, POI poi, NodeFragmentBundle args);
}
