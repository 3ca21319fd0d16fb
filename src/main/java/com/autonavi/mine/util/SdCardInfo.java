package com.autonavi.mine.util;

/**
 * Holds a volume type and a path. Both are null after the no-arg constructor.
 */
public class SdCardInfo {

    public enum SDCardType {
        INNERCARD,
        EXTERNALCARD
    };

    /**
     * Holds INNERCARD or EXTERNALCARD, or null.
     */
    public SDCardType isExternalCard = null;

    public String path = null;

    public SdCardInfo() {
    }

    public SdCardInfo(SDCardType isExternalCard, String path) {
        this.isExternalCard = isExternalCard;
        this.path = path;
    }
}
