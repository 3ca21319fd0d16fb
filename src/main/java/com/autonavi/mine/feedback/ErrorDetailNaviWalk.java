/*
 * Turns a list of walking route segments into checkbox choices for a walking-navigation error
 * report, and turns the checked ones into JSON. FootErrorData builds up to three labels from the
 * segment list found in the bundle under KEY_FOOT_PATH. setArgs must run first, since it creates
 * that data and the checkbox controller that getSelectString and isCommitable read. Checkbox index
 * 0 stands for the first segment, 1 for the last segment and 2 for all other segments, and
 * getSelectString maps each checked index back to that meaning.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.view.CheckBoxViewController;
import com.autonavi.minimap.route.foot.model.FootErrorObject;
import com.autonavi.plugin.core.ctx.Plugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 步行导航错误详情
 * 
 */
class FootErrorData
{
	/**
	 * Labels are the "start-end" names of the first segment, then of the last segment when there
	 * are at least two, then a generic "other" label when there are three or more. For example,
	 * segments A-B, B-C, C-D give "A-B", "C-D", other. A null list gives no labels.
	 */
	public FootErrorData(List<FootErrorObject> footErrorObjectList) {
		footErrorlist = footErrorObjectList;
		footLineList = new ArrayList<String>();
		if (footErrorObjectList != null) {
			int size = footErrorObjectList.size();
			if (size > 0) {
				FootErrorObject errorObjectFirst = footErrorObjectList.get(0);
				footLineList.add(errorObjectFirst.startName + "-"
						+ errorObjectFirst.endName);
			}
			if (size > 1) {
				FootErrorObject errorObjectLast = footErrorObjectList
						.get(size - 1);
				footLineList.add(errorObjectLast.startName + "-"
						+ errorObjectLast.endName);
			}
			
			if (size > 2) {
				footLineList.add(Plugin.getPlugin(this).getContext().getString(R.string.other_onfoot));
			}
		}
	}
	public ArrayList<String> footLineList;
	public List<FootErrorObject> footErrorlist;
}

public class ErrorDetailNaviWalk extends ErrorDetailView implements
        CheckBoxViewController.onCheckBoxClickListener {
    public ErrorDetailNaviWalk(Context context) {
        super(context, R.color.transparent);
        inflate(context, R.layout.error_detail_navi_walk, this);
        etDes = (EditText) findViewById(R.id.description);
    }

    private CheckBoxViewController mLineController;
    // FootErrorLine
    public static final String KEY_FOOT_PATH = "foot_path";
    private EditText etDes;
    FootErrorData mData;

    @Override
    public void setArgs(NodeFragmentBundle args) {
        mBundle = args;
        @SuppressWarnings("unchecked")
        List<FootErrorObject> list = (List<FootErrorObject>) mBundle
                .getSerializable(KEY_FOOT_PATH);
        // The label order set here fixes what each checkbox index means later in getSelectString.
        mData = new FootErrorData(list);
        mLineController = new CheckBoxViewController(this,
                R.id.error_line_layout,
                mData.footLineList, 
                getResources().getString(R.string.select_bus_foot_line_error));
        mLineController.isSingleSelect = false;
        mLineController.setOnCheckBoxClickListener(this);
    }
    
    @Override
    public JSONObject getDescription() {
        JSONObject js = new JSONObject();
        try {
            
        	// getSelectString returns null when there are no labels, and org.json's put with a
        	// null value removes the key, so "editDes" is then left out.
        	js.put("editDes", getSelectString());
        	
        	// The free-text description is optional and is only sent when non-empty.
        	if (etDes.getText()!= null && !TextUtils.isEmpty(etDes.getText().toString())) {
        		 js.put("uDes", etDes.getText().toString());
        	}        
        } catch (Exception e) {
            e.printStackTrace();
        }

        return js;
    }

    @Override
    public boolean isCommitable() {
        // Committing depends only on the line checkboxes; the text field has no effect on it.
        return mLineController.isSelect();
    }
    
    /**
     * 提交按钮是否可以点击
     */
    @Override
    public boolean isMustCommitable() {
        return isCommitable();
    }

    @Override
    public void onCheckBoxClick(boolean[] checkstate) {
    }

    @Override
    public void refreshArgs() {
        super.refreshArgs();
    }
    
    public JSONArray getSelectString() throws JSONException    {
        
    	
    	if (mData == null || mData.footLineList.size() == 0) { return null; }
    	
        JSONArray ja = new JSONArray();
        boolean[] mCheckStates = mLineController.getSelect();
        for (int i = 0; i < mCheckStates.length; i++) {
            if (mCheckStates[i]) {
            	
            	JSONObject js = new JSONObject();
            	// A checked first or last segment yields two array entries: its names as
            	// "start|end", then the coordinates of its start and end points as "x,y|x,y".
            	if (i == 0 || i == 1) {
            		FootErrorObject startErrorObject = null;
            		if (i == 0 ) {
            			startErrorObject = mData.footErrorlist.get(0);
            		}else if (i == 1) {
            			startErrorObject = mData.footErrorlist.get(mData.footErrorlist.size() -1);
            		}
            		if (startErrorObject != null) {
            			js.put("des", startErrorObject.startName + "|" + startErrorObject.endName);
            			ja.put(js);
            		
            			JSONObject js2 = new JSONObject();
 				       js2.put("des", startErrorObject.startGeoPoint.x + "," + startErrorObject.startGeoPoint.y + "|"
 				    		   +  startErrorObject.endGeoPoint.x + "," + startErrorObject.endGeoPoint.y);
 				       ja.put(js2);
            		}
            		
            	}else if (i == 2) {
            		// The "other segments" choice sends only its label text.
            		js.put("des", mData.footLineList.get(i));
            		ja.put(js);
            	}
            }
        }
        return ja;
    }
    
    @Override
    public boolean ifCanExpend() {
        return true;
    }
}
