// Stand-in for the host map app's POI search request: keywords, centre, range and page.
package com.autonavi.minimap.search.requestparams;

import java.io.Serializable;

public class PoiSearchUrlWrapper implements Serializable {
    public String keywords;
    public String user_loc;
    public double longitude;
    public double latitude;
    public int range = 5000;
    public int pagenum = 1;
    public int pagesize = 10;
    public int search_operate;
    public String need_recommend;
}
