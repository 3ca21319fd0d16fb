/*
 * Feedback form configured entirely through ErrorReportOneKey from the error_eleceyes string array
 * and four item beans; it adds no behaviour of its own.
 */
package com.autonavi.mine.feedback;

import android.content.Context;

import com.autonavi.mine.R;
import com.autonavi.plugin.core.ctx.Plugin;

public class ErrorElecEyeDetailView extends ErrorReportOneKey {

	public ErrorElecEyeDetailView(Context context) {
		// The first three items carry prompt text from the plugin context with flags true, false,
		// true; the fourth has no text and all flags false.
		super(context, context.getResources().getStringArray(R.array.error_eleceyes), new CheckItemBean[] {
				new CheckItemBean(Plugin.getPlugin(ErrorElecEyeDetailView.class).getContext().getString(R.string.need_add_e_camera), null, true,
				false, true),
				new CheckItemBean(Plugin.getPlugin(ErrorElecEyeDetailView.class).getContext().getString(R.string.pls_select_position), null, true,
				false, true), 
				new CheckItemBean(Plugin.getPlugin(ErrorElecEyeDetailView.class).getContext().getString(R.string.err_play_location), null, true,
				false, true),
				new CheckItemBean(null, null, false, false, false),
		});
	}
}
