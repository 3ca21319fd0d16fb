/*
 * Builds the request for one feedback record's detail: map coordinates x and y, the record_id, and
 * style and request versions that both default to "1". Buider fills a single instance step by
 * step, and buider returns it.
 */
package com.autonavi.mine.feedback.network;

import android.util.Log;

import com.autonavi.common.URLBuilder;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "aos_url", sign = {"diu", "div"},
        url = "ws/transfer/auth/dyui/feedback/detail/?")
public class FeedBackDetailParam implements ParamEntity {

    public double x;
    public double y;
    public String record_id;
    public String style_ver = "1";
    public String request_ver = "1";

    public FeedBackDetailParam(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static class Buider{
        private FeedBackDetailParam mFeedBackDetailParem;

        public Buider(double x, double y){
            mFeedBackDetailParem = new FeedBackDetailParam(x, y);
        }

        public Buider setStyleVersion(String styleVersion){
            mFeedBackDetailParem.style_ver = styleVersion;
            return this;
        }

        public Buider setRequestVersion(String requestVersion){
            mFeedBackDetailParem.request_ver = requestVersion;
            return this;
        }

        /**
         * The bundle must not be null, because getString is called on it twice.
         */
        public Buider setRecordId(NodeFragmentBundle bundle){
            Log.e("feedbackDetail", "record_id == " + bundle.getString("record_id"));
            mFeedBackDetailParem.record_id = bundle.getString("record_id");
            return this;
        }

        /**
         * Returns the same instance on every call, so setters called after it still change the
         * object already returned.
         */
        public FeedBackDetailParam buider(){
            return mFeedBackDetailParem;
        }
    }
}
