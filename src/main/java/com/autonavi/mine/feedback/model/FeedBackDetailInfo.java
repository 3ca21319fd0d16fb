/*
 * Detail header of a submitted feedback: title, type, time, the user's description and optional
 * correction fields.
 */
package com.autonavi.mine.feedback.model;

import android.text.TextUtils;

public class FeedBackDetailInfo {
    public ExtraInfo extraInfo;
    public String time;
    public String title;
    public String type;
    public String userDesc;

    public static class ExtraInfo {
        public String belongLine;
        public String contact;
        public String correctAddress;
        public String correctName;
        public String tel;

        /**
         * Joins the five fields into one string and tests that, so any single non-empty field
         * makes the whole info non-empty.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(this.correctName + this.correctAddress + this.belongLine + this.tel + this.contact);
        }
    }
}
