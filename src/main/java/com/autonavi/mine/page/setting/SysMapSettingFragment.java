/*
 * Map setting page: it sets the title text directly rather than from a string resource and hides
 * the right title button. The left title button, bound through the Action annotation, closes the
 * page.
 */
package com.autonavi.mine.page.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.common.Action;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.mine.R;

/**
 * 地图设置
 */
@Action.PageInject(value = R.layout.setting_map_fragment, name = "地图设置")
public class SysMapSettingFragment extends NodeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_map_fragment, container, false);
        ((TextView) view.findViewById(R.id.title_text_name)).setText("地图设置");
        view.findViewById(R.id.title_btn_right).setVisibility(View.INVISIBLE);
        return view;
    }

    @Action(value = R.id.title_btn_left)
    private void backClick(View view) {
        finishFragment();
    }
}
