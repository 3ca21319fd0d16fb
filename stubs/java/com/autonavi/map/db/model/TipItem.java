// Stand-in for the host map app's input suggestion: a POI name, address, point and id.
package com.autonavi.map.db.model;

public class TipItem {
    public String name;
    public String addr;
    public int x;
    public int y;
    public String poiid;
}
