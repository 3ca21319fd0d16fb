// Stand-in for the host map app's search controller: pages of a search result.
package com.autonavi.minimap.search.controller;

import com.autonavi.common.model.POI;
import com.autonavi.minimap.search.model.searchresult.SearchResult;

import java.util.ArrayList;

public class SearchController {
    private static final SearchController INSTANCE = new SearchController();
    private static final int PAGE_SIZE = 10;

    public static SearchController getInstance() {
        return INSTANCE;
    }

    public int getTotalPoiPage(SearchResult result) {
        return result == null ? 0 : (result.searchInfo.poiTotalSize + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /** The POIs of a page of the result; a result holds the one page it was asked for, index 1. */
    public ArrayList<POI> getPoiListByPageIndex(int index, SearchResult result) {
        return index == 1 ? result.searchInfo.poiResults : new ArrayList<POI>();
    }
}
