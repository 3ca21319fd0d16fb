// Stand-in for the host map app's resource ids that the plug-in looks up by name.
package com.autonavi.minimap;

public final class R {

    public static final class drawable {
        public static final int bubble_start = 0x7f020200;
        public static final int map_lr = 0x7f020201;
        public static final int measure_point = 0x7f020202;
        public static final int measure_point_red = 0x7f020203;
    }
}
