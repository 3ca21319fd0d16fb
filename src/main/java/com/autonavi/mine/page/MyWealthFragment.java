/*
 * Wealth page: onCreateView inflates the layout, sets the title, hides the right title button and
 * hands the grid to MyWealthViewController, which fills it and handles taps. The left title
 * button, bound through the Action annotation, closes the page.
 */
package com.autonavi.mine.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.autonavi.common.Action;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.mine.R;

/**
 * 我的财富：钱包、金币、订单、卡券、彩票的格子由MyWealthViewController填充和处理点击
 */
@Action.PageInject(value = R.layout.mine_mywealth_layout, name = "我的财富")
public class MyWealthFragment extends NodeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_mywealth_layout, container, false);
        ((TextView) view.findViewById(R.id.title_text_name)).setText(R.string.wealth);
        view.findViewById(R.id.title_btn_right).setVisibility(View.GONE);
        // No reference to the controller is kept, so the page never talks to it after this point.
        new MyWealthViewController((GridView) view.findViewById(R.id.myWealth));
        return view;
    }

    @Action(value = R.id.title_btn_left)
    private void backClick(View view) {
        finishFragment();
    }
}
