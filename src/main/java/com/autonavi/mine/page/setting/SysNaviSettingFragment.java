/*
 * Shows the navigation settings screen: route-avoidance checkboxes, three broadcast toggles, a
 * traffic-display toggle, and two rows that open bottom list dialogs for day/night mode and map
 * orientation. onCreateView inflates the layout, initView binds views and click listeners, then
 * initStatus loads saved values into them. Row clicks only toggle checkboxes in memory; onPause
 * writes them back, the booleans to the settings file and the avoidance choices as a "|"-joined
 * string to a separate route-method file. The two dialog choices are saved as soon as a row is
 * picked, through ListDialog and NaviVoiceAdapter, which marks the current choice by matching its
 * label text.
 */
package com.autonavi.mine.page.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.map.core.LocationMode;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.mine.R;
import com.autonavi.plugin.app.PluginDialog;

import java.util.ArrayList;

/**
 * 导航设置 Fragment
 */
public class SysNaviSettingFragment  extends NodeFragment implements OnClickListener,LocationMode.LocationNone{
	private RelativeLayout mLayout_traffic_broadcast,mLayout_road_camera_boradcast,mLayout_road_go_along;
	private RelativeLayout mLayout_mode_day_night,mLayout_show_car_upward;
	private CheckBox mCheck_traffic_broadcast,mCheck_road_camera_boradcast,mCheck_road_go_along;
	private TextView mTv_mode_day_night, mTv_show_car_upward;
	private CheckBox mCheck_avoid_congestion,mCheck_avoid_fee,mCheck_avoid_high_rate;
	private RelativeLayout mLayout_avoid_congestion,mLayout_avoid_fee,mLayout_avoid_high_rate;
	private RelativeLayout mLayout_light_figure; 
	private CheckBox mCheck_light_figure;
	private ImageButton mBackBtn;
	
	TextView name_size;
	LinearLayout download_intersection_zoom;
	TextView down_type;
	
	/**
	 * Preferences file holding the boolean toggles, the int day/night mode and the NaviMapMode
	 * orientation flag.
	 */
	private final static String AUTONAVISETTINGCONFIG = "SharedPreferences";
	
	@Override
	public View onCreateView(LayoutInflater themeInflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before initStatus, because initStatus sets state on the views that
		// initView looks up.
		View contentView = themeInflater.inflate(R.layout.setting_navi_fragment, container, false);
		initView(contentView);
		initStatus();
		return contentView;
	}
	
	private void initView(View contentView) {
		mLayout_avoid_congestion = (RelativeLayout)contentView.findViewById(R.id.avoid_congestion);
		mLayout_avoid_fee = (RelativeLayout)contentView.findViewById(R.id.avoid_fee);
		mLayout_avoid_high_rate = (RelativeLayout)contentView.findViewById(R.id.avoid_high_rate);
		mLayout_traffic_broadcast = (RelativeLayout)contentView.findViewById(R.id.traffic_broadcast);
		mLayout_road_camera_boradcast = (RelativeLayout)contentView.findViewById(R.id.road_camera_boradcast);
		mLayout_road_go_along = (RelativeLayout)contentView.findViewById(R.id.road_go_along);
		mLayout_mode_day_night = (RelativeLayout)contentView.findViewById(R.id.mode_day_night);
		// The day/night row opens the fixed three-choice dialog, while the orientation row passes
		// its own two labels to the list overload of showNaviModeDlg.
		mLayout_mode_day_night.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showNaviModeDlg();
			}
		});
		mLayout_show_car_upward = (RelativeLayout)contentView.findViewById(R.id.show_car_upward);
		mLayout_show_car_upward.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArrayList<String> aList = new ArrayList<String>();
				// Head-up is added first and north-up second; the dialog's item handler saves true
				// only for index 0, so this order must stay.
				aList.add(getString(R.string.head_mode));
				aList.add(getString(R.string.north_mode));
				
				showNaviModeDlg(aList);
			}
		});
		mLayout_light_figure = (RelativeLayout)contentView.findViewById(R.id.light_figure);
		
		mCheck_avoid_congestion = (CheckBox)contentView.findViewById(R.id.check_avoid_congestion);
		mCheck_avoid_fee = (CheckBox)contentView.findViewById(R.id.check_avoid_fee);
		mCheck_avoid_high_rate = (CheckBox)contentView.findViewById(R.id.check_avoid_high_rate);
		mCheck_traffic_broadcast = (CheckBox)contentView.findViewById(R.id.check_traffic_broadcast);
		mCheck_road_camera_boradcast = (CheckBox)contentView.findViewById(R.id.check_road_camera_boradcast);
		mCheck_road_go_along = (CheckBox)contentView.findViewById(R.id.check_road_go_along);
		mCheck_light_figure = (CheckBox)contentView.findViewById(R.id.check_light_figure);
		mTv_mode_day_night = (TextView)contentView.findViewById(R.id.description_mode_day_night);
		mTv_show_car_upward = (TextView)contentView.findViewById(R.id.description_show_car_upward);
		
		((TextView)contentView.findViewById(R.id.title_text_name)).setText(R.string.navi_setting);
		mBackBtn = (ImageButton)contentView.findViewById(R.id.title_btn_left);
		// INVISIBLE hides the right title button but keeps its space in the title bar.
		contentView.findViewById(R.id.title_btn_right).setVisibility(View.INVISIBLE);
		
		// The back button and the seven checkbox rows all go through this fragment's onClick; the
		// two mode rows use their own listeners above.
		mBackBtn.setOnClickListener(this);
		
		mLayout_avoid_congestion.setOnClickListener(this);
		mLayout_avoid_fee.setOnClickListener(this);
		mLayout_avoid_high_rate.setOnClickListener(this);
		mLayout_traffic_broadcast.setOnClickListener(this);
		mLayout_road_camera_boradcast.setOnClickListener(this);
		mLayout_road_go_along.setOnClickListener(this);
		mLayout_light_figure.setOnClickListener(this);
	}
	
	private void initStatus() {
		// Every other method here uses the same file name, except the route-method calls.
		SharedPreferences sp = getContext().getSharedPreferences(AUTONAVISETTINGCONFIG, Context.MODE_PRIVATE);
		// Defaults apply only when a key was never saved: traffic and camera broadcasts on,
		// go-along off, traffic display on.
		mCheck_traffic_broadcast.setChecked(sp.getBoolean("RoadStatus", true));
		mCheck_road_camera_boradcast.setChecked(sp.getBoolean("PlayEleEye", true));
		mCheck_road_go_along.setChecked(sp.getBoolean("RoadGoAlong", false));
		mCheck_light_figure.setChecked(sp.getBoolean("TmcMode", true));
		
		String strMsg = null;
		
		// 16 = 自动, 17 = 白天, 18 = 夜间
		int navimode = getValueFromKey("NaviModeSet", 16);
		// A stored value outside 16 to 18 matches no branch and leaves strMsg null.
		if (navimode == 16)
			strMsg = getString(R.string.auto_mode);
		else if (navimode == 17) {
			strMsg = getString(R.string.day_mode);
		}
		else if (navimode == 18) {
			strMsg = getString(R.string.night_mode);
		}
		mTv_mode_day_night.setText(strMsg);
		
		//当前位置想上
		if (sp.getBoolean("NaviMapMode", true)) {
			strMsg = getString(R.string.head_mode);
		}
		else {
			strMsg = getString(R.string.north_mode);
		}
		mTv_show_car_upward.setText(strMsg);
		
		// Flags are found by substring, so "2|8" checks avoid-congestion and avoid-high-rate and
		// leaves avoid-fee unchecked; an empty or missing string leaves all three boxes as the
		// layout inflated them.
		String method = getCarUserMethod();
		if (!TextUtils.isEmpty(method)) {
			mCheck_avoid_congestion.setChecked(method.contains("2"));
			mCheck_avoid_fee.setChecked(method.contains("4"));
			mCheck_avoid_high_rate.setChecked(method.contains("8"));
		}
	
	}
	
	@Override
	public void onPause() {
		super.onPause();
		SharedPreferences sp = getContext().getSharedPreferences(AUTONAVISETTINGCONFIG, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Each put lands on the same editor; TmcMode is queued without apply and is written by the
		// editor.apply() at the end of this method.
		editor.putBoolean("RoadStatus", mCheck_traffic_broadcast.isChecked()).apply();
		editor.putBoolean("PlayEleEye", mCheck_road_camera_boradcast.isChecked()).apply();
		editor.putBoolean("RoadGoAlong", mCheck_road_go_along.isChecked()).apply();
		editor.putBoolean("TmcMode", mCheck_light_figure.isChecked());
		
		// 路线偏好标志, 以 "|" 连接
		String newMethod = "";
		// Flags are joined in the order 2, 8, 4 regardless of screen order, e.g. congestion plus
		// fee gives "2|4", all three give "2|8|4", none gives "".
		if (mCheck_avoid_congestion.isChecked()) {
			newMethod = "2";
		}
		if (mCheck_avoid_high_rate.isChecked()) {
			if (TextUtils.isEmpty(newMethod)) {
				newMethod = "8";
			} else {
				newMethod = newMethod + "|8";
			}
		}
		if (mCheck_avoid_fee.isChecked()) {
			if (TextUtils.isEmpty(newMethod)) {
				newMethod = "4";
			} else {
				newMethod = newMethod + "|4";
			}
		}
		// The route string goes to its own file through a separate editor, independent of the
		// pending settings editor.
		putCarUserMethod(newMethod);
		editor.apply();
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity; toggling changes only the checkbox, and the new state is
		// saved in onPause.
		if(v == mLayout_avoid_congestion){
			mCheck_avoid_congestion.toggle();
		}else if(v == mLayout_avoid_fee){
			mCheck_avoid_fee.toggle();
		}else if(v == mLayout_avoid_high_rate){
			mCheck_avoid_high_rate.toggle();
		}else if(v == mLayout_traffic_broadcast){
			mCheck_traffic_broadcast.toggle();
		}else if(v == mLayout_road_camera_boradcast){
			mCheck_road_camera_boradcast.toggle();
		}else if(v == mLayout_road_go_along){
			mCheck_road_go_along.toggle();
		}else if(v == mLayout_light_figure){
			mCheck_light_figure.toggle();
		}else if(v == mBackBtn){
			finishFragment();
		}
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Bottom-anchored list dialog shared by both mode pickers; the caller sets a title, an adapter
	 * and an item listener, then shows it.
	 */
	public class ListDialog extends PluginDialog {
		private ListView listView;
		private Button cancel;
		private TextView tvTitle;
		
		public ListDialog(Activity context) {
            super(context, R.style.custom_dlg);
            // The views are bound here in the constructor so setAdapter, setDlgTitle and
            // setOnItemClickListener can be called right after construction.
            setView();
        }
        
        public void setView(){    
        	setContentView(R.layout.v3_list_dlg);
        	listView = (ListView) this.findViewById(R.id.list);
        	listView.setVisibility(View.VISIBLE);
        	tvTitle = (TextView) this.findViewById(R.id.title);
        	// The layout's clean_history button is relabeled and reused as a cancel button that
        	// just dismisses.
        	cancel = (Button) this.findViewById(R.id.clean_history);
        	cancel.setText(R.string.cancel);
        	cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
        }
        
        public void setAdapter(ListAdapter adapter) {
            listView.setAdapter(adapter);                
        }
        
        public void setDlgTitle(String strTitle) {
        	tvTitle.setText(strTitle);                
        }
        
        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
            listView.setOnItemClickListener(onItemClickListener);   
        }
        
        /**
         * Stretches the dialog window to full width and pins it to the bottom of the screen each
         * time it starts.
         */
        protected void onStart() {
            Window win = getWindow();
            win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            win.setGravity(Gravity.BOTTOM);
        }
	}
	
	private void showNaviModeDlg(){
		
		
		final ListDialog naviVoiceDlg = new ListDialog(getActivity());
		   
		naviVoiceDlg.setDlgTitle(getString(R.string.navi_mode_selection));
		ArrayList<String> aList = new ArrayList<String>();
		aList.add(getString(R.string.auto_mode));
		aList.add(getString(R.string.day_mode));
		aList.add(getString(R.string.night_mode));

		// The saved mode is turned into its label so the adapter can mark the matching row as
		// selected.
		int navimode = getValueFromKey("NaviModeSet", 16);
		String strMsg = null;
		if (navimode == 16)
			strMsg = getString(R.string.auto_mode);
		else if (navimode == 17) {
			strMsg = getString(R.string.day_mode);
		}
		else if (navimode == 18) {
			strMsg = getString(R.string.night_mode);
		}

		final NaviVoiceAdapter mAdapter = new NaviVoiceAdapter(getContext(), aList, strMsg);
		naviVoiceDlg.setAdapter(mAdapter);
		
		naviVoiceDlg.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
				// The row index maps onto the stored code in list order, e.g. row 1 (day) saves
				// 17; apply updates the in-memory preferences at once, so the read just below
				// already sees the new value.
				changeValueFromKey("NaviModeSet", position + 16);
				int navimode = getValueFromKey("NaviModeSet", 16);
				String strMsg = null;
				if 		(navimode == 16)	{ strMsg = getString(R.string.auto_mode);}
				else if (navimode == 17)	{ strMsg = getString(R.string.day_mode); }
				else if	(navimode == 18)	{ strMsg = getString(R.string.night_mode); }
				mTv_mode_day_night.setText(strMsg);

				naviVoiceDlg.dismiss();
			}
		});
		
		naviVoiceDlg.show();
	}
	
	private void showNaviModeDlg(final ArrayList<String> aList) {
		final ListDialog naviVoiceDlg = new ListDialog(getActivity());
		   
		naviVoiceDlg.setDlgTitle(getString(R.string.navi_mode_selection));
		// The current orientation label is computed the same way as in initStatus, so the adapter
		// can mark it by text.
		String curMode = getValueFromKey("NaviMapMode", true) ? getString(R.string.head_mode) : getString(R.string.north_mode);
		final NaviVoiceAdapter mAdapter = new NaviVoiceAdapter(getContext(), aList, curMode);
		naviVoiceDlg.setAdapter(mAdapter);
		
		naviVoiceDlg.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
				// Index 0 is the head-up entry, so it stores true, and any other row stores false.
				// This relies on the caller listing head_mode first and north_mode second.
				getContext().getSharedPreferences(AUTONAVISETTINGCONFIG, Context.MODE_PRIVATE).edit().putBoolean("NaviMapMode", position == 0).commit();
				// The label shown comes straight from the caller's list at the tapped position.
				mTv_show_car_upward.setText(aList.get(position));
				naviVoiceDlg.dismiss();
			}
		});
		
		naviVoiceDlg.show();
	}
	/**
	 * Reads an int setting from the shared settings file, returning defValue when the key is
	 * absent.
	 */
	private int getValueFromKey(String key, int defValue) {
		SharedPreferences autoNaviSetSharedPreferences = getContext().getSharedPreferences(AUTONAVISETTINGCONFIG, Context.MODE_PRIVATE);
		int value = autoNaviSetSharedPreferences.getInt(key, defValue);
		return value;
	}
	
	/**
	 * Stores the "|"-joined avoidance flags; an empty string is stored when no avoidance box is
	 * checked.
	 */
	private void putCarUserMethod(String method) {
		SharedPreferences share = getContext().getSharedPreferences("user_route_method_info", Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putString("car_method", method);
		editor.apply();
	}
	
	/**
	 * Returns "" when nothing was ever saved, which initStatus treats as no stored preference.
	 */
	private String getCarUserMethod() {
		SharedPreferences share = getContext().getSharedPreferences("user_route_method_info", Context.MODE_PRIVATE);
		return share.getString("car_method", "");
	}
	
	/**
	 * Writes asynchronously with apply; callers read the value back immediately from the in-memory
	 * copy.
	 */
	private void changeValueFromKey(String key, int value) {
		SharedPreferences autoNaviSetSharedPreferences = getContext().getSharedPreferences(AUTONAVISETTINGCONFIG, Context.MODE_PRIVATE);
		autoNaviSetSharedPreferences.edit().putInt(key, value).apply();
	}
	
	/**
	 * Boolean overload of the int reader above, used for the NaviMapMode orientation flag.
	 */
	private boolean getValueFromKey(String key, boolean defaultValue) {
		SharedPreferences autoNaviSetSharedPreferences = getContext().getSharedPreferences(AUTONAVISETTINGCONFIG, Context.MODE_PRIVATE);
		//布尔值
		boolean value = autoNaviSetSharedPreferences.getBoolean(key, defaultValue);
		return value;
	}

	/**
	 * Lists string labels and shows the on radio icon beside the one equal to the current value,
	 * the off icon beside the rest.
	 */
	class NaviVoiceAdapter extends BaseAdapter{
		Context mContext;
		LayoutInflater mLayoutInflater ;
		ArrayList<String> mNaviVoiceList;
		String mCurNaviVoice;
		public NaviVoiceAdapter(Context context,ArrayList<String> naviVoiceList,String curNaviVoice){
			mContext = context;
			mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mNaviVoiceList = naviVoiceList;
			mCurNaviVoice = curNaviVoice;
		}
		@Override
		public int getCount() {
			return mNaviVoiceList==null?0:mNaviVoiceList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for a null or empty list, in which case getCount is 0 and no rows are
			// requested.
			return mNaviVoiceList==null||mNaviVoiceList.size()==0?null:mNaviVoiceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// A recycled row reuses its ViewHolder from the tag instead of inflating and searching
			// again.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.navi_voice_select_item, null);
				holder.navi_voice_name = (TextView)convertView.findViewById(R.id.navi_voice_name);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.navi_voice_name.setText(mNaviVoiceList.get(position));
			// Selection is decided by label equality, so a null current value marks no row.
			if(mNaviVoiceList.get(position).equals(mCurNaviVoice)){
				holder.navi_voice_name.setCompoundDrawablesWithIntrinsicBounds(null,null,
						mContext.getResources().getDrawable(R.drawable.readio_btn_on),null);
			}else{
				holder.navi_voice_name.setCompoundDrawablesWithIntrinsicBounds(null,null,
						mContext.getResources().getDrawable(R.drawable.readio_btn_off),null);
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView navi_voice_name;
		}
	}
}
