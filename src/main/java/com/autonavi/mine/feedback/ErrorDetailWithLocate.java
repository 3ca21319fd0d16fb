/*
 * Free-text feedback panel that also carries the select-POI row from its parent. setArgs may
 * prefill the text from pre_user_des, swap its hint for the bundle's "hint", and retitle the row
 * with a title given to the constructor. getDescription sends only the typed text, as uDes.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;

import org.json.JSONObject;

public class ErrorDetailWithLocate extends ErrorDetailWithSelecPoiView {
	private final EditText mText;
	private String poiTitle;
	private View mAddPicHint;

	public ErrorDetailWithLocate(Context context) {
		super(context);
		inflate(context, R.layout.error_detail_with_locate, this);
		mText = (EditText) findViewById(R.id.description);

	}
	
	public ErrorDetailWithLocate(Context context,String title) {
		this(context);
		// Applied in setArgs after the parent has set the row title from poi_title, so this title
		// wins when non-empty.
		poiTitle = title;

	}

	@Override
	public void setArgs(NodeFragmentBundle bundle) {
		super.setArgs(bundle);
		
		String preDes = mBundle.getString(ErrorDetailPoiRange.PRE_DEFINE_DES);
		if (!TextUtils.isEmpty(preDes)) {
			mText.setText(preDes);
		}
		
		//提示语
		String hint = mBundle.getString("hint");
		if (!TextUtils.isEmpty(hint)) {
			mText.setHint(hint);
		}

		//地址名称
		if(!TextUtils.isEmpty(poiTitle)){
			tvPoiTitle.setText(poiTitle);
		}
	}

	@Override
	public JSONObject getDescription() {
		String udes = mText.getText().toString();
		JSONObject js = new JSONObject();
		try {
			js.put("uDes", udes);
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
		return js;
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
	}

}
