/*
 * Shows the special-thanks page: it inflates the page layout, sets the title text, and makes the
 * left title button close the page.
 */
package com.autonavi.mine.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.common.Action;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.mine.R;

@Action.PageInject(value = R.layout.layout_thanks, name = "特别鸣谢")
public class ThanksFragment extends NodeFragment {
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent, so the container supplies no layout parameters to
		// the root view.
		return inflater.inflate(R.layout.layout_thanks, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.title_btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishFragment();
					}
				});
		((TextView) view.findViewById(R.id.title_text_name))
				.setText("特别鸣谢");
	}
}
