/*
 * Lists offline resources and opens each kind through MineManager. onCreateView inflates the
 * layout, creates a new MineManager, sets the title and hides the right title button. Methods
 * marked @Action are bound to layout view ids. Each item handler calls one MineManager open method
 * with false and relies on myProfileManager having been set in onCreateView.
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

/**
 * PageDescribe: 更多离线包
 */
@Action.PageInject(name = "离线资源", value = R.layout.more_offline_fragment)
public class MoreOfflineFragment extends NodeFragment {
	/**
	 * This field is public and is replaced with a new MineManager on every onCreateView.
	 */
	public MineManager myProfileManager=null;
	private TextView title;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The layout inflated here is the same one named in the @Action.PageInject annotation on
    	// the class.
    	View view = inflater.inflate(R.layout.more_offline_fragment, container, false);
    	myProfileManager= new MineManager(getContext());
    	title = (TextView) view.findViewById(R.id.title_text_name);
    	title.setText(R.string.more_offline);
    	view.findViewById(R.id.title_btn_right).setVisibility(View.GONE);
        return view;
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
	public void onResume() {
		super.onResume();
	}
    @Action(R.id.title_btn_left)
    private void backClick(View view) {
    	finishFragment();
    }

    @Action(name = "景区导游语音", value = R.id.voiceGuildLayout)
    private void voiceGuildClick(View view) {
    	// All five item handlers pass false to their open method.
    	myProfileManager.onpenOfflineSpotVoice(false);
    }

    @Action(name = "离线地图", value = R.id.offlineMapLayout)
    private void offlineMapClick(View view) {
    	myProfileManager.onpenOfflineMap(false);
    }
    @Action(name = "离线导航", value = R.id.offlineNaviLayout)
    private void offlineNaviClick(View view) {
    	myProfileManager.onpenOfflineNavi(false);
    }
    @Action(name = "路口放大图", value = R.id.offlineNaviEnlargementLayout)
    private void offlineNaviEnlargementClick(View view) {
    	myProfileManager.onpenOfflineEnlargement(false);
    }
    @Action(name = "导航语音", value = R.id.naviVoiceLayout)
    private void naviVoiceClick(View view) {
    	myProfileManager.onpenOfflineVoice(false);
    }

}
