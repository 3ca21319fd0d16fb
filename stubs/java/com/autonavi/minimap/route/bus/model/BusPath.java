// Stand-in for the host map app's bus route plan: its sections, one per line ridden.
package com.autonavi.minimap.route.bus.model;

import com.autonavi.minimap.route.bus.inter.IBusPathInterface;

import java.io.Serializable;

public class BusPath implements IBusPathInterface, Serializable {
    public BusPathSection[] mPathSections = new BusPathSection[0];
}
