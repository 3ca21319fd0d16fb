// Stand-in for the host map app's bus route section: the line ridden and its stations from boarding to alighting.
package com.autonavi.minimap.route.bus.model;

import java.io.Serializable;

public class BusPathSection implements Serializable {
    public String mSectionName;
    public Station[] mStations = new Station[0];
}
