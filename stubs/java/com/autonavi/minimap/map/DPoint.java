// Stand-in for the host map app's double point: longitude (x) and latitude (y).
package com.autonavi.minimap.map;

public class DPoint {
    public double x;
    public double y;

    public DPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
