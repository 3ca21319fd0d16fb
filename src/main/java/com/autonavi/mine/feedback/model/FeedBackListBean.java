/*
 * Parsed result of a feedback list request, built through FeedBackParser: paging counts, status
 * and error fields, the feedback entries and a bean for the user's summary.
 */
package com.autonavi.mine.feedback.model;

import com.autonavi.common.URLBuilder;
import com.autonavi.mine.feedback.network.FeedBackParser;

import java.util.ArrayList;

@URLBuilder.ResultProperty(parser = FeedBackParser.class)
public class FeedBackListBean {
    public int code;
    public int count;
    public ArrayList<FeedBackBean> datas;
    public String errorMessage;
    public boolean successful;
    public String timestamp;
    public int totalCount;
    public int totalPage;
    public FeedBackBean userInfoBean;
    public String version;
}
