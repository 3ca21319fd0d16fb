// Stand-in for the host map app's bus station: name and map point.
package com.autonavi.minimap.route.bus.model;

import java.io.Serializable;

public class Station implements Serializable {
    public String mName;
    public int mX;
    public int mY;
}
