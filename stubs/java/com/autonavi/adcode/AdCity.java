// Stand-in for the host map app's administrative city record: names, codes, pinyin and the centre as map pixel x/y.
package com.autonavi.adcode;

public class AdCity {
    private final String mCity;
    private final String mCode;
    private final String mAdCode;
    private final String mProvince;
    private final String mPinyin;
    private final String mCx;
    private final String mCy;

    public AdCity(String province, String city, String code, String adCode, String pinyin, int cx, int cy) {
        mProvince = province;
        mCity = city;
        mCode = code;
        mAdCode = adCode;
        mPinyin = pinyin;
        mCx = String.valueOf(cx);
        mCy = String.valueOf(cy);
    }

    public String getProvince() {
        return mProvince;
    }

    public String getPinyin() {
        return mPinyin;
    }

    public String getCx() {
        return mCx;
    }

    public String getCy() {
        return mCy;
    }

    /** Every city of the data file is a prefecture-level city. */
    public String getLevel() {
        return "city";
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
