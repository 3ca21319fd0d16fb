// Stand-in for the host map app's search request factory.
package com.autonavi.minimap.search;

import com.autonavi.common.model.GeoPoint;
import com.autonavi.minimap.search.requestparams.PoiSearchUrlWrapper;

public class SearchUrlWrapperFactory {
    /** A search for the keywords around the point, first page. */
    public static PoiSearchUrlWrapper arroundSearch(String userLoc, String keywords, GeoPoint center) {
        PoiSearchUrlWrapper wrapper = new PoiSearchUrlWrapper();
        wrapper.user_loc = userLoc;
        wrapper.keywords = keywords;
        wrapper.longitude = center.getLongitude();
        wrapper.latitude = center.getLatitude();
        return wrapper;
    }
}
