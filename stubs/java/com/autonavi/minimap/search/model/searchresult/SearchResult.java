// Stand-in for the host map app's search result: one page of POIs and the total count.
package com.autonavi.minimap.search.model.searchresult;

import com.autonavi.common.model.POI;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResult implements Serializable {
    public SearchInfo searchInfo = new SearchInfo();

    public static class SearchInfo implements Serializable {
        public ArrayList<POI> poiResults = new ArrayList<POI>();
        public int poiTotalSize;
        public LqiiInfo lqiiInfo;
    }

    /** Advice on the search; expandRangeTip asks to widen the range. */
    public static class LqiiInfo implements Serializable {
        public String expandRangeTip;
    }
}
