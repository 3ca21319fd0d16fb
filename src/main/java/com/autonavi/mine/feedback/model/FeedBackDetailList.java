/*
 * Parsed result of a feedback detail request, built through FeedBackDetailParser: history entries,
 * header info and the follow-up feedback flag.
 */
package com.autonavi.mine.feedback.model;

import com.autonavi.common.URLBuilder;
import com.autonavi.mine.feedback.network.FeedBackDetailParser;

import java.util.ArrayList;

@URLBuilder.ResultProperty(parser = FeedBackDetailParser.class)
public class FeedBackDetailList {
    public ArrayList<FeedBackDetailBean> mdatas;
    public FeedBackDetailInfo mDetailInfo;
    public int twiceFeedbackFlag;

    public FeedBackDetailList() {
        this.mdatas = new ArrayList();
        // 0 is the same value as TwiceFeedbackFlag.NONE.
        this.twiceFeedbackFlag = 0;
    }
}
