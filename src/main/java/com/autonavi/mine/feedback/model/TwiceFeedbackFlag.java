/*
 * Integer flag values for follow-up feedback; NONE equals FeedBackDetailList's default.
 */
package com.autonavi.mine.feedback.model;

public class TwiceFeedbackFlag {
    public static final int DONE = 4;
    public static final int NONE = 0;
    public static final int SATISFACTION = 1;
    public static final int SUPPLEMENT = 2;
}
