// Stand-in for the host map app's administrative city record.
package com.autonavi.adcode;

public class AdCity {
    private final String mCity;
    private final String mCode;
    private final String mAdCode;

    public AdCity(String city, String code, String adCode) {
        mCity = city;
        mCode = code;
        mAdCode = adCode;
    }

    public String getCity() {
        return mCity;
    }

    public String getCode() {
        return mCode;
    }

    public String getAdCode() {
        return mAdCode;
    }
}
