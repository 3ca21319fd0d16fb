/*
 * Singleton for the feedback-detail AUI module that supplies its module name, loading and error
 * texts, and the fragment class to show. getRequestParams builds the request from the latest
 * position, the caller's style and request versions, and the record bundle, and it also stores
 * those three values. reloadFragment reuses the stored values to request data again and push the
 * JSON into the top fragment. Until getRequestParams has run once, reloadFragment only logs and
 * returns. Each later call replaces what a reload will use.
 */
package com.autonavi.mine.feedback.aui;

import android.content.Context;
import android.support.annotation.NonNull;

import com.autonavi.aui.datas.JsonData;
import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.utils.Logs;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.fragment.FeedbackDetailAuiFragment;
import com.autonavi.mine.feedback.network.FeedBackDetailParam;
import com.autonavi.minimap.aui.AbstractAuiFragment;
import com.autonavi.minimap.aui.AuiFragmentManager;
import com.autonavi.minimap.aui.AuiSimpleFragment;
import com.autonavi.plugin.core.ctx.Plugin;
import com.autonavi.sdk.http.app.builder.ParamEntity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class FeedBackDetailManager extends AuiFragmentManager {

    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static FeedBackDetailManager sInstance;
    private static final String TAG = "FeedBackDetailManager";

    /**
     * These three are null until getRequestParams runs. After that they hold the values from its
     * latest call, which reloadFragment reads.
     */
    private String mStyleVersion;
    private String mRequestVersion;
    private NodeFragmentBundle mBundle;

    public static FeedBackDetailManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeedBackDetailManager();
        }
        return sInstance;
    }

    private FeedBackDetailManager() {

    }

    @Override
    public String getModuleName() {
        return "operation_feedback_detail";
    }

    /**
     * Stores the arguments for later reloads before building the request. Position comes from the
     * latest known location at call time.
     */
    public ParamEntity getRequestParams(@NonNull String styleVersion, @NonNull String requestVersion, @NonNull NodeFragmentBundle bundle) {
        this.mStyleVersion = styleVersion;
        this.mRequestVersion = requestVersion;
        this.mBundle = bundle;
        GeoPoint nowGeoPoint = CC.getLatestPosition();
        FeedBackDetailParam.Buider buider = new FeedBackDetailParam.Buider(nowGeoPoint.getLongitude(), nowGeoPoint.getLatitude())
                .setStyleVersion(styleVersion)
                .setRequestVersion(requestVersion)
                .setRecordId(bundle);
        return buider.buider();
    }

    @Override
    public String getProcessDialogMsg() {
        Context context = Plugin.getPlugin(this).getContext();
        return context.getString(R.string.oper_loading_2);
    }

    @Override
    public String getErrorDescription() {
        Context context = Plugin.getPlugin(this).getContext();
        return context.getString(R.string.feed_back_detail_empty);
    }

    @Override
    public Class<? extends AbstractAuiFragment> getAuiFragment() {
        return FeedbackDetailAuiFragment.class;
    }

    @Override
    public void reloadFragment(){
        // Only the top fragment is checked. If it is not an AuiSimpleFragment, nothing is
        // requested and the case is only logged.
        NodeFragment  lastFragment = CC.getLastFragment();
        if(lastFragment instanceof AuiSimpleFragment){
            AuiSimpleFragment  auiFragment  =(AuiSimpleFragment)  lastFragment;
            // Each stored value is checked separately, so the log names the first one that is
            // missing.
            if(this.mStyleVersion == null){
                Logs.d(TAG , "mStyleVersion is null");
                return;
            }
            if(this.mRequestVersion == null){
                Logs.d(TAG , "mRequestVersion is null");
                return;
            }
            if(this.mBundle == null){
                Logs.d(TAG , "mBundle is null");
                return;
            }
            // The position is read again here, so a reload uses the current location rather than
            // the one from the first request.
            GeoPoint point =  CC.getLatestPosition();
            ParamEntity param = new FeedBackDetailParam.Buider(point.getLongitude(),point.getLatitude())
                    .setStyleVersion(mStyleVersion)
                    .setRequestVersion(mRequestVersion)
                    .setRecordId(this.mBundle)
                    .buider();
            // The callback holds the fragment only weakly, so a pending request does not keep it
            // alive.
            CC.get(new LoadDataCallback(auiFragment),param);
        }else{
            Logs.d(TAG , "current fragment is not a valid AuiFragment");
        }
    }

    /**
     * Reloads the given fragment with the response JSON. If the fragment has been collected by the
     * time the response arrives, the response is dropped.
     */
    private  static final class LoadDataCallback implements Callback<JSONObject> {

        private WeakReference<AuiSimpleFragment> auiFragmentWeakReference;
        
        public LoadDataCallback(AuiSimpleFragment fragment){
            auiFragmentWeakReference = new WeakReference<AuiSimpleFragment>(fragment);
        }

        @Loading
        @Override
        public void callback(JSONObject jsonObject) {
            AuiSimpleFragment fragmentNow = auiFragmentWeakReference.get();
            if(fragmentNow !=null){
                JsonData jsonData = new JsonData(jsonObject);
              fragmentNow.reloadData(jsonData);
              Logs.d(TAG,"LoadDataCallback is done." );
            }
        }

        @Override
        public void error(Throwable throwable, boolean b) {
            Logs.d(TAG,"LoadDataCallback fail." );
        }
    }
}
