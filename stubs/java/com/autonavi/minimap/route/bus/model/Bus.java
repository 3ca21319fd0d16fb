// Stand-in for the host map app's bus line: id, stations with their points and POI ids.
package com.autonavi.minimap.route.bus.model;

import java.io.Serializable;

public class Bus implements Serializable {
    public String id;
    public String[] stations = new String[0];
    public int[] stationX = new int[0];
    public int[] stationY = new int[0];
    public String[] stationpoiid1;
}
