/*
 * A checkbox report for a place that no longer exists, built on the one-key report view with
 * labels from the poi_gone array and four items. setArgs prefills the free text, and refreshArgs
 * stores the checked choices in the bundle as "des". getDescription sends the same check string
 * under reDes, together with the free text as uDes.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.common.utils.ResUtil;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * poi已关闭的详情
 */
public class ErrorDetailPoiGone extends ErrorReportOneKey {

    public ErrorDetailPoiGone(Context context) {
        super(context, context.getResources().getStringArray(R.array.poi_gone),
                new CheckItemBean[] {
            new CheckItemBean(null, ResUtil.getString(ErrorDetailPoiRange.class, R.string.describe_problem), false, false, false), // 0
            new CheckItemBean(null, ResUtil.getString(ErrorDetailPoiRange.class, R.string.describe_problem), false, false, false),    // 1
            new CheckItemBean(null, ResUtil.getString(ErrorDetailPoiRange.class, R.string.describe_problem), false, false, false),    // 2
            new CheckItemBean(null, ResUtil.getString(ErrorDetailPoiRange.class, R.string.describe_problem), false, true, false),     // 3
        });
    }
    
    public static final String PRE_DEFINE_DES = "pre_user_des";   
    

    @Override
    public void setArgs(NodeFragmentBundle args) {
        super.setArgs(args);
        // Reassigned after the parent call, so the field holds args whatever the parent stored.
        mBundle = args;
        String preUserDes = mBundle.getString(PRE_DEFINE_DES);        
        if (!TextUtils.isEmpty(preUserDes)) {
            etContent.setText(preUserDes);
        }
    }
    
    @Override
    public void refreshArgs() {
        super.refreshArgs();
        mBundle.putString("des", super.getCheckString());
    }   
    
    @Override
    public JSONObject getDescription() {  
        
        String udes = etContent.getText().toString();
        JSONObject js = new JSONObject();
        String des = super.getCheckString();
        try {                   
            // reDes is an array with one object, such as [{"des": <check string>}], so all checked
            // choices travel as a single string.
            JSONArray reDes = new JSONArray();
            JSONObject jo2 = new JSONObject();
            jo2.put("des", des);
            reDes.put(jo2);
            js.put("reDes", reDes);    
            js.put("uDes", udes);
            
        } catch (Exception e) {
            CatchExceptionUtil.normalPrintStackTrace(e);
        }

        return js;
    }    

}
