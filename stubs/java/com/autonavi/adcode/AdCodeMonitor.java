// Stand-in for the host map app's city lookup: every position lies in one fixed current city.
package com.autonavi.adcode;

public class AdCodeMonitor {
    private static final AdCodeMonitor sInstance = new AdCodeMonitor();
    private final AdCity mCurrentCity = new AdCity("北京市", "010", "110000");

    public static AdCodeMonitor getAdCodeInst() {
        return sInstance;
    }

    public AdCity getAdCity(int x, int y) {
        return mCurrentCity;
    }
}
