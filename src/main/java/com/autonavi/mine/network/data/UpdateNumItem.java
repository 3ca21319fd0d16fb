/*
 * Immutable pair of an offline data kind and its count of available updates; the getters only
 * return what the constructor was given.
 */
package com.autonavi.mine.network.data;

/**
 * 一类离线数据的可更新数量，由宿主通过UpdateNumManager提供
 */
public class UpdateNumItem {

    public enum UpdateType {
        OFFLINE_MAP, OFFLINE_NAVI, OFFLINE_VOICE, OFFLINE_ENLARGEMENT
    }

    private final UpdateType mType;
    private final int mNum;

    public UpdateNumItem(UpdateType type, int num) {
        mType = type;
        mNum = num;
    }

    public UpdateType getmType() {
        return mType;
    }

    public int getmNum() {
        return mNum;
    }
}
