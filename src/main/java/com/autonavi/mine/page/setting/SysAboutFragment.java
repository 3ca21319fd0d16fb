/*
 * About page: onCreateView builds the title bar, hides its right button and shows this app's
 * version name formatted into the act_about_version string. The left title button, bound through
 * the Action annotation, closes the page.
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
import com.autonavi.mine.page.util.CommonUtil;

/**
 * 关于：显示当前版本
 */
@Action.PageInject(value = R.layout.setting_about_fragment, name = "关于")
public class SysAboutFragment extends NodeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_about_fragment, container, false);
        ((TextView) view.findViewById(R.id.title_text_name)).setText(R.string.about);
        // INVISIBLE keeps the button's space in the title bar, unlike the GONE used on the wealth
        // page.
        view.findViewById(R.id.title_btn_right).setVisibility(View.INVISIBLE);
        ((TextView) view.findViewById(R.id.about_tv_ver)).setText(
                getString(R.string.act_about_version, CommonUtil.getAppVersionName(getContext())));
        return view;
    }

    @Action(value = R.id.title_btn_left)
    private void backClick(View view) {
        finishFragment();
    }
}
