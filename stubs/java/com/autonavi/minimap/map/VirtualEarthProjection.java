// Stand-in for the host map app's Web Mercator projection: map pixels at a zoom level to longitude and latitude.
package com.autonavi.minimap.map;

public class VirtualEarthProjection {
    public static DPoint PixelsToLatLong(long x, long y, int level) {
        double world = 256L << level;
        return new DPoint(x / world * 360 - 180, Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * y / world))));
    }
}
