/*
 * Plain holder pairing a storage path with its inner or external card type; both fields start as
 * null.
 */
package com.autonavi.mine.util;

public class SdCardInfo {

    public enum SDCardType {
        INNERCARD,
        EXTERNALCARD
    };

    public SDCardType cardType = null;

    public String path = null;

    public SdCardInfo() {
    }

    public SdCardInfo(SDCardType cardType, String path) {
        this.cardType = cardType;
        this.path = path;
    }
}
