// Stand-in for the host map app's bus route plan: one way through the city by bus, or a composite of such ways.
package com.autonavi.minimap.route.bus.inter;

public interface IBusPathInterface {
}
