/*
 * Feeds hand-written JSON answers to the feedback parsers and checks the beans they build. The
 * JSON uses unquoted keys and single-quoted strings, which org.json accepts. One test covers a
 * list answer with its result flag, user info, award types and status. One checks that a record
 * without an award array survives in both the network FeedBackParser and the model package's
 * FeedBackParser. One covers the detail answer.
 */
package com.autonavi.mine.feedback.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.autonavi.mine.feedback.model.FeedBackBean;
import com.autonavi.mine.feedback.model.FeedBackDetailList;
import com.autonavi.mine.feedback.model.FeedBackListBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedBackParserTest {

    /** List answer: failed result, the nickname falling back to the user name, award types, a record's state. */
    @Test
    public void parsesListAnswer() throws Exception {
        // result 0 maps to successful false; the nickName is empty while userName carries u1.
        FeedBackListBean bean = new FeedBackParser().parse(new JSONObject("{result:0,userInfo:{nickName:'',userName:'u1'},"
                + "data:{total_count:3,records:[{record_id:'7',status_code:'done',award:[{type:'quids',amount:5},{type:'coins'}]}]}}"));
        assertFalse(bean.successful);
        assertEquals("u1", bean.userInfoBean.userName);
        assertEquals(3, bean.totalCount);
        FeedBackBean record = bean.datas.get(0);
        assertEquals(FeedBackBean.FeedBackState.DONE, record.state);
        // The award type strings map onto the enum: quids becomes CASH and coins becomes COIN. The
        // second award has no amount and is still parsed.
        assertEquals(FeedBackBean.AwardType.CASH, record.awards.get(0).type);
        assertEquals(5, record.awards.get(0).amount);
        assertEquals(FeedBackBean.AwardType.COIN, record.awards.get(1).type);
    }

    /** A record without an award array is kept in the list by both list parsers. */
    @Test
    public void keepsRecordWithoutAward() throws Exception {
        String answer = "{result:1,data:{total_count:2,records:[{record_id:'1'},{record_id:'2',award:[{type:'coins',amount:1}]}]}}";
        FeedBackListBean bean = new FeedBackParser().parse(new JSONObject(answer));
        assertEquals(2, bean.datas.size());
        assertEquals("1", bean.datas.get(0).recordId);
        // With no award array, the awards list stays null rather than empty.
        assertNull(bean.datas.get(0).awards);
        // The fully qualified name picks the parser in the model package, which must give the same
        // two records for the same answer.
        bean = new com.autonavi.mine.feedback.model.FeedBackParser().parse(new JSONObject(answer));
        assertEquals(2, bean.datas.size());
        assertEquals("1", bean.datas.get(0).recordId);
    }

    /** Detail answer: steps, flag, and no detail block leaving the detail info null. */
    @Test
    public void parsesDetailAnswer() throws Exception {
        FeedBackDetailList list = new FeedBackDetailParser().parse(new JSONObject(
                "{twice_feedback_flag:4,data:[{msg:'a',status_code:'waiting'},{msg:'b'}]}"));
        assertEquals(4, list.twiceFeedbackFlag);
        assertEquals(2, list.mdatas.size());
        assertEquals(FeedBackBean.FeedBackState.WAITING, list.mdatas.get(0).state);
        // A step without status_code falls back to DEFAULT.
        assertEquals(FeedBackBean.FeedBackState.DEFAULT, list.mdatas.get(1).state);
        // With no detail block, mDetailInfo stays null.
        assertNull(list.mDetailInfo);
    }
}
