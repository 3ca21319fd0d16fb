/*
 * Builds a one-key electronic-eye report view from the string-array labels and four check-item
 * beans, only the last bean getting true as its fourth argument, and refuses submission until a
 * category is chosen.
 */
package com.autonavi.mine.feedback;

import android.content.Context;

import com.autonavi.common.utils.ToastHelper;
import com.autonavi.mine.R;
import com.autonavi.plugin.core.ctx.Plugin;

/**
 * 电子眼问题反馈视图
 * @ClassName ErrorDetailElectronicEye
 */
public class ErrorDetailElectronicEye extends ErrorReportOneKey{

	/**
	 * @param context
	 */
	public ErrorDetailElectronicEye(Context context) {
		super(context,
		context.getResources().getStringArray(R.array.error_eleceyes), 
		new CheckItemBean[]{
				new CheckItemBean(null, null, false, false, false),
				new CheckItemBean(null, null, false, false, false),
				new CheckItemBean(null, null, false, false, false),
				new CheckItemBean(null, null, false, true, false),
		});
	}
	
	@Override
	public boolean commitCofirm() {
		int index = getCheckIndex();
		// A negative index means no category is checked, so a long toast asks for one and the
		// commit is refused; otherwise the parent's own confirmation runs.
		if(index < 0){
			ToastHelper.showLongToast(Plugin.getPlugin(this).getContext().getString(R.string.pls_select_category));
			return false;
		}else{
			return super.commitCofirm();
		}
	}

}
