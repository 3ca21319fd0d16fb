/*
 * One step in a feedback record's history, with its state, status code and text, message,
 * contributions and time.
 */
package com.autonavi.mine.feedback.model;

public class FeedBackDetailBean {
    public String contributes;
    public String message;
    public FeedBackBean.FeedBackState state;
    public int status;
    public String status_text;
    public String time;
}
