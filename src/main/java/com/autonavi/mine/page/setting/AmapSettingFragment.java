/*
 * Settings home page: builds the view, restores the push and Wi-Fi auto-update check boxes from
 * shared preferences, and sends row clicks either to onClick or to the Action-annotated methods
 * keyed by view id. Clearing the cache starts at a confirmation dialog, then delAllCache shows a
 * progress dialog, wipes history and asks mOperationListener to delete online map files. The
 * completion listener registered in initListener then starts a worker thread that deletes cache
 * folders, cancels the dialog and posts to mHandler to show a tip. mIsDeleteFlag is shared between
 * the dialog's cancel listener and that worker, and onPause saves both check box states and turns
 * the push agent on or off.
 */
package com.autonavi.mine.page.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.common.Action;
import com.autonavi.common.CC;
import com.autonavi.common.impl.DebugLog;
import com.autonavi.common.impl.PushAgent;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.util.FileUtil;
import com.autonavi.map.core.MapContainer;
import com.autonavi.map.db.helper.RouteHistoryDBHelper;
import com.autonavi.map.db.helper.SearchHistoryHelper;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.map.switchcity.SwitchCityNodeFragment;
import com.autonavi.map.util.MapSharePreference;
import com.autonavi.mine.R;
import com.autonavi.mine.page.util.OfflineManager;
import com.autonavi.mine.page.util.CommonUtil;
import com.autonavi.mine.util.OfflineFileUtil;
import com.autonavi.mine.widget.ProgressDlg;
import com.autonavi.minimap.controller.AppManager;
import com.autonavi.minimap.history.QuickNaviHistoryCookie;
import com.autonavi.minimap.offline.Offline.DeleteOnlineMap;
import com.autonavi.minimap.offline.Offline.OfflineInitionalier;
import com.autonavi.navi.tools.AutoNaviEngine;
import com.autonavi.sdk.http.app.ConfigerHelper;
import com.autonavi.tbt.TBT;
import com.sydedex.minimap.map.gmap.GLMapView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置模块首页
 */
@Action.PageInject(value = R.layout.setting_main_fragment, name = "设置")
public class AmapSettingFragment extends NodeFragment implements View.OnClickListener {
	/**
	 * 设置 文件是否能够删除标志 true 为可删除，否则不可删除
	 */
	private volatile boolean mIsDeleteFlag = true;
	/**
	 * 清除缓存 子线程
	 */
	private Thread mDelCacheThread;
	/**
	 * 当前自动更新WIFI
	 */
	private CheckBox mCheckBoxWifiAutoUpdate;
	private CheckBox mCheckBox_message_push;
	private RelativeLayout mSwitchCityRL;
	private TextView mCurrentCity;
	private RelativeLayout mWifiUpdateSwitch;
	private RelativeLayout message_push_switch;
	private RelativeLayout mNaviSetting = null;
	private RelativeLayout instructions;
	private RelativeLayout mClearCache;
	private RelativeLayout mCheckUpdate;
	private RelativeLayout mAbout;
	private TextView mCurrentVersion;
	private ImageButton mCloseBtn;
	private ProgressDlg mProgressDialog;
	/**
	 * Created in onCreateView and read again in onPause, so onPause depends on the view having
	 * been created first.
	 */
	private MapSharePreference mMapSharedPreference;
	/**
	 * 删除操作监听
	 */
	private OfflineManager.OfflineOperationListener mOperationListener;
	/**
	 * Built with no Looper argument, so it uses the Looper of the thread that constructs the
	 * fragment. The cache worker posts message 0 here and any message shows the "history deleted"
	 * tip. Returning false lets the Handler's own handleMessage run as well.
	 */
	private final Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				CC.showLongTips(getResources().getString(R.string.history_has_del));
			}catch (Exception e){
				DebugLog.error(e);
			}
			
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CC.getTopActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		View view = inflater.inflate(R.layout.setting_main_fragment, container, false);
		((TextView) view.findViewById(R.id.title_text_name)).setText(R.string.soft_setting);
		((ImageButton) view.findViewById(R.id.title_btn_right)).setVisibility(View.INVISIBLE);
		mMapSharedPreference = new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences);
		initView(view);
		MapContainer mapContainer = getMapContainer();
		// If the centre point exists but has no city, the text is left as it is; it is blanked
		// only when there is no centre point.
		if (mapContainer != null) {
			GeoPoint mapCenter = mapContainer.getMapView().getMapCenter();
			if (mapCenter != null) {
				String city = mapCenter.getCity();
				if (city != null) {
					mCurrentCity.setText("当前城市：" + city);
				}
			} else {
				mCurrentCity.setText("");
			}
		}
		// Push defaults to on when nothing is stored, and Wi-Fi auto-update defaults to whatever
		// the layout's check box already shows.
		mCheckBox_message_push.setChecked(mMapSharedPreference.getBooleanValue(MapSharePreference.SharePreferenceKeyEnum.pushEnabled, true));
		mCheckBoxWifiAutoUpdate.setChecked(mMapSharedPreference.getBooleanValue(MapSharePreference.SharePreferenceKeyEnum.wifiAutoUpdateEnabled, mCheckBoxWifiAutoUpdate.isChecked()));
		// onClick below only acts on mWifiUpdateSwitch and mCloseBtn; for the other rows it does
		// nothing.
		mSwitchCityRL.setOnClickListener(this);
		message_push_switch.setOnClickListener(this);
		mWifiUpdateSwitch.setOnClickListener(this);
		mNaviSetting.setOnClickListener(this);
		instructions.setOnClickListener(this);
		mClearCache.setOnClickListener(this);
        mCheckUpdate.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        // delAllCache does nothing while mOperationListener is null, so this must run before the
        // clear-cache dialog can be used.
        initListener();
		return view;
	}
    private void initListener() {
    	// Each callback hands the work to the OfflineInitionalier or AppManager singletons; this
    	// class only wires them to OfflineManager.
    	mOperationListener = new OfflineManager.OfflineOperationListener() {
			
			@Override
			public boolean setDefaultTts(boolean voice) {
				return OfflineInitionalier.getInstance().setDefaultTts(voice);
			}
			
			@Override
			public void DelAllMapDownloadManager() {
				AppManager.DelAllMapDownloadManager();		
			}
			
			@Override
			public void DelOfflineNavigation() {
				AppManager.DelOfflineNavigation();
			}
			
			@Override
			public void DelRoadEnlarge() {
				AppManager.DelRoadEnlarge();
			}
			
			@Override
			public void DelDialectVoice() {
				AppManager.DelDialectVoice();
			}
			
			@Override
			public void deleteOnlineMap() {
				// Without an SD card path there are no online map files to delete, so the done
				// callback is called straight away and cache clearing still goes on.
				if(!OfflineFileUtil.iSHasSdcardPath(getContext())){
					if(OfflineManager.getInstances().getDelOnlineFilesListener() != null){
						OfflineManager.getInstances().getDelOnlineFilesListener().onDelOnlineFileDone();
					}
					return;
				}
				// Deletion runs asynchronously, and the same done callback is reached once the
				// observer fires.
				OfflineInitionalier.getInstance().deleteOnlineMap(new DeleteOnlineMap.DelOnlineFilesObserver() {
					public void onDelOnlineFileDone() {
						if(OfflineManager.getInstances().getDelOnlineFilesListener() != null){
							OfflineManager.getInstances().getDelOnlineFilesListener().onDelOnlineFileDone();
						}
					}
				});
			}
			
			@Override
			public void delHistoryRecord(Context context) {
				// Clears search history, route history and quick-navigation entries in turn, on
				// the caller's thread.
				SearchHistoryHelper.getInstance(context).deleteAll();
				RouteHistoryDBHelper.getInstance(context).deleteAll();
				new QuickNaviHistoryCookie(context).delQuickNaviAllItem();
			}
			
			@Override
			public boolean getIsDownload() {
				return OfflineInitionalier.getInstance().getIsDownload();
			}
			
			@Override
			public boolean isDownloaded() {
				return OfflineInitionalier.getInstance().m_isDownloaded;
			}
			
			@Override
			public void pauseAll(boolean save) {
				// Passes false as the second argument alongside the caller's save flag.
				OfflineInitionalier.getInstance().pauseAll(save, false);
			}
			
			@Override
			public void destroySync() {
				OfflineInitionalier.getInstance().destroySync();
			}

			@Override
			public void onSwitchPath() {
				//切换离线数据保存路径，地图组件切换离线地图路径
				GLMapView glmapview = getMapView();
				if(glmapview!=null){
					glmapview.changeMapEnv();
				}
				//切换离线数据保存路径，导航组件切换离线导航路径
				TBT tbt = AutoNaviEngine.getInstance().tbt;
				if(tbt!=null){
					String curPath = FileUtil.getCurrentOfflineDataStorage(getContext());
					// Both engine paths point at the same folder, for example "/storage/sd1"
					// becomes "/storage/sd1/autonavi/"; an empty path leaves the engine unchanged.
					if(!TextUtils.isEmpty(curPath)){
						tbt.setParam("workPath", curPath+"/autonavi/");
						tbt.setParam("offlineDataPath", curPath+"/autonavi/");
					}
				}
			}
		};
		// Registered on the OfflineManager singleton, so each new view replaces the listener that
		// was there before.
		OfflineManager.getInstances().setDelOnlineFilesListener(new OfflineManager.DelOnlineFilesListener() {			
			@Override
			public void onDelOnlineFileDone() {
				// A new thread is made on each completion and overwrites mDelCacheThread, so the
				// dialog's cancel check always looks at the latest worker.
				mDelCacheThread = new Thread() {
					@Override
					public void run() {
						delFile(FileUtil.getFilesDir().toString() + "/discovery/");// 清除发现缓存

						// The discovery cache is cleared in both branches; without mounted
						// external storage only the internal cache folder is cleared, otherwise
						// the SD card and map base folders are.
						if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							// 内置存储卡
							delFile(FileUtil.getCacheDir().toString() + "/");// 数据缓存	

							// The worker is still alive when it calls cancel, so the cancel
							// listener sets mIsDeleteFlag to false here; delAllCache sets it back
							// to true before the next run. The message is sent after the cancel,
							// so the tip follows the dialog closing.
							mProgressDialog.cancel();
							Message m = mHandler.obtainMessage(0);
							mHandler.sendMessage(m);
						} else {
							// 外置存储卡
							File fExternalStorageDirectory = Environment.getExternalStorageDirectory();
							String sdRoot = Environment.getExternalStorageDirectory().getPath();

							if (fExternalStorageDirectory != null) {
								if (fExternalStorageDirectory.exists()) {
									sdRoot = fExternalStorageDirectory.toString();
								}
							}
							delFile(sdRoot + "/autonavi/imagecache/");// 图片缓存
							delFile(sdRoot + "/autonavi/panocache/"); // 全景图缓存
							delFile(sdRoot + "/autonavi/log/");// 获取日志缓存
							delFile(sdRoot + "/autonavi/tmp/");// 下载临时缓存
							String cacheStore = FileUtil.getMapBaseStorage(CC.getApplication().getApplicationContext());
							delFile(cacheStore + "/autonavi/AnGeoMap/EagleMapCache/");// 地图缓存	
							// Only files directly in AnGeoMap whose suffix is "cache" are removed;
							// subfolders there are left alone.
							delFileForSuffix(cacheStore + "/autonavi/AnGeoMap/", "cache");// 地图缓存								

							mProgressDialog.cancel();
							Message m = mHandler.obtainMessage(0);
							mHandler.sendMessage(m);
						}
					}
				};
				mDelCacheThread.start();
			}
		});
    }
    private void initView(View view) {
    	message_push_switch = (RelativeLayout) view.findViewById(R.id.push);
		mSwitchCityRL = (RelativeLayout) view.findViewById(R.id.rl_switch_city);
		mCurrentCity = (TextView) view.findViewById(R.id.tv_current_city);
		mWifiUpdateSwitch = (RelativeLayout) view.findViewById(R.id.auto_update_app);
		mNaviSetting = (RelativeLayout) view.findViewById(R.id.autonavi_browser_navi_setting);
		instructions = (RelativeLayout) view.findViewById(R.id.instructions);
		mClearCache = (RelativeLayout) view.findViewById(R.id.clear_cache);
		mCheckUpdate = (RelativeLayout) view.findViewById(R.id.check_update);
		mAbout = (RelativeLayout) view.findViewById(R.id.about);
		mCurrentVersion = (TextView) view.findViewById(R.id.current_version);
		PackageManager packageManager = getContext().getPackageManager();
		String packageName = getContext().getPackageName();
		// If the package cannot be found, the version text keeps its layout value.
		try {
			String versionName = packageManager.getPackageInfo(packageName, 0).versionName;
			mCurrentVersion.setText("当前版本：v" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		mCheckBox_message_push = (CheckBox) view.findViewById(R.id.check_message_push);
		mCheckBoxWifiAutoUpdate = (CheckBox) view.findViewById(R.id.check_auto_update_app);
		mCloseBtn = (ImageButton) view.findViewById(R.id.title_btn_left);
		mCloseBtn.setImageDrawable(getResources().getDrawable(R.drawable.v4_com_title_bar_selector));
    }
    @Action(value = R.id.autonavi_browser_map_setting, name = "地图设置")
    private void mapSettingsClick(View view) {
    	startFragment(SysMapSettingFragment.class);
    }
    @Action(value = R.id.autonavi_browser_navi_setting, name = "导航设置")
    private void naviSettingsClick(View view) {
    	startFragment(SysNaviSettingFragment.class);
    }
    @Action(value = R.id.rl_switch_city, name = "城市切换")
    private void switchCityClick(View view) {
    	NodeFragmentBundle bundle = new NodeFragmentBundle();
    	bundle.putInt("SWITCH_CITY_FOR", 1);
    	startFragment(SwitchCityNodeFragment.class, bundle);
    }
    @Action(value = R.id.clear_cache, name = "清除缓存")

    private void cleanCacheClick(View view) {
        // The negative button carries the "delete now" label and starts deletion, while the
        // positive button is labelled cancel and only closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())                                                            
        .setTitle(getContext().getString(R.string.prompt_msg))                                             
        .setMessage(getContext().getString(R.string.del_cache))                                             
        .setNegativeButton(getResources().getString(R.string.del_now), new DialogInterface.OnClickListener() {                                          
            public void onClick(DialogInterface dialog, int whichButton) {                                  
            	delAllCache();
            }                                                                                               
        })
        .setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {                                          
            public void onClick(DialogInterface dialog, int whichButton) {   
            }                                                                                               
        })                                                                                                  
        .create();                                                                                          
      alertDialog.show();
    }
    @Action(value = R.id.push, name = "消息推送")
    private JSONObject pushClick(View view) {
    	// Only the check box changes here and the JSON carries its new state under "type"; the
    	// preference and push agent are updated in onPause.
    	mCheckBox_message_push.toggle();
    	JSONObject json = new JSONObject();
		try {
			json.put("type", mCheckBox_message_push.isChecked());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
    }
    @Action(value = R.id.about, name = "关于")
    private void aboutClick(View view) {
    	startFragment(SysAboutFragment.class);
    }
    @Action(value = R.id.instructions, name = "帮助")
    private void helpClick(View view) {
    	// Opens the help URL from the configuration with ACTION_VIEW, so whichever app handles the
    	// URL shows it.
    	Uri uri = Uri.parse(ConfigerHelper.getInstance().getUserDirectionsUrl());
    	Intent it = new Intent(Intent.ACTION_VIEW, uri);
    	startActivity(it);
    }
    @Action(value = R.id.check_update, name = "检查更新")
    private void checkUpdateClick(View view) {
    	// Restarts the top activity's own class with a custom action; the update check runs
    	// wherever that action is handled.
    	Intent intent = new Intent(getContext(), CC.getTopActivity().getClass());
		intent.setAction("action.autonavi.checkappupdate");
		startActivity(intent);
    }
	@Override
	public void onClick(View v) {
		if (v == mWifiUpdateSwitch) {
			mCheckBoxWifiAutoUpdate.toggle();
		 } else if (v == mCloseBtn) {
			finishFragment();
		}
	}
	private void delAllCache() {
		if (mOperationListener != null) {
			// The dialog is created once and reused on later clears.
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDlg(getActivity(), getString(R.string.ic_delete_cache));
				mProgressDialog.setCancelable(true);
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling only stops deletion while the worker is running; deletion
						// code checks mIsDeleteFlag between entries and returns early.
						if (mDelCacheThread != null && mDelCacheThread.isAlive()) {
							// 如果还在删除就标志为false
							mIsDeleteFlag = false;
						}
					}
				});
			}
			// 每次重新清除前恢复为可删除
			mIsDeleteFlag = true;
			// Order matters: the dialog is shown first, history is deleted on this thread, then
			// deleteOnlineMap whose completion starts the worker that later cancels the dialog.
			mProgressDialog.show();
			mOperationListener.delHistoryRecord(getContext().getApplicationContext());
			mOperationListener.deleteOnlineMap();
		}
	}
	/**
	 * root 指定根目录 递归删除root 下的所有
	 * 
	 * @param root
	 *            根目录
	 */
	private void delFile(String root) {
		// The root folder itself is kept and only its contents go. The flag is checked after each
		// top-level entry, so a cancel takes effect once the current entry is done.
		File directory = new File(root);
		if (directory.exists() && directory.isDirectory()) {
			File[] files = directory.listFiles();
			if (files != null && files.length != 0) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory() == true) {
						delDirectory(files[i]);
					} else {
						files[i].delete();
					}
					if (!mIsDeleteFlag) {
						return;
					}
				}
			}
		}
	}

	/**
	 * directory 指定根目录 递归删除directory 的所有
	 * 
	 * @param directory
	 *            根目录
	 */
	private void delDirectory(File directory) {
		// Children are deleted depth first and the folder afterwards. A null listing leaves the
		// folder untouched. The flag is checked only before files, so subfolders are still entered
		// after a cancel. A folder that still has entries stays, because File.delete fails on a
		// non-empty folder.
		File[] children = directory.listFiles();
		if (children != null) {
			if (children.length != 0) {
				for (int i = 0; i < children.length; i++) {
					if (children[i].isFile()) {
						if (!mIsDeleteFlag) {
							return;
						}
						children[i].delete();
					} else if (children[i].isDirectory()) {
						delDirectory(children[i]);
					}
				}
				directory.delete();
			} else {
				directory.delete();
			}
		}
	}

	/**
	 * 删除root目录下指定后缀的文件
	 * 
	 * @param root
	 * @param delfileSuffix
	 */
	private void delFileForSuffix(String root, String delfileSuffix) {
		File file = new File(root);
		if (file.exists() && file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null && files.length != 0) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory() == false) {
						String fname = files[i].getName();// 取出文件后缀
						// For "tile.cache" the suffix is "cache"; a name with no dot gives
						// lastIndexOf -1, so the whole name is compared and a file named exactly
						// "cache" also matches.
						String suffix = fname.substring(fname.lastIndexOf(".") + 1);
						if (suffix.equals(delfileSuffix)) {
							files[i].delete();

						}
					}
					if (!mIsDeleteFlag) {
						return;
					}
				}
			}
		}

	}

	/**
	 * Returns the fourth dot-separated field of the version name after dropping anything from the
	 * last space on. For example "8.1.2.1234 beta" becomes "8.1.2.1234" and gives "1234". A null
	 * name or one with fewer than four fields gives "".
	 */
	private String getBuild() {
		String str = CommonUtil.getAppVersionName(getContext());
		if (str == null) {
			str = "";
		} else {
			if (str.contains(" ")) {
				str = str.substring(0, str.lastIndexOf(" "));
			}
			String[] temp = str.split("[.]");
			if (temp.length < 4) {
				str = "";
			} else {
				str = temp[3];
			}
		}
		return str;
	}
	@Override
	public void onPause() {
		
		// The check box states are written and committed first, then the push agent is enabled or
		// disabled to match; without a push agent only the preferences change.
		mMapSharedPreference.putBooleanValue(MapSharePreference.SharePreferenceKeyEnum.pushEnabled, mCheckBox_message_push.isChecked());
		mMapSharedPreference.putBooleanValue(MapSharePreference.SharePreferenceKeyEnum.wifiAutoUpdateEnabled, mCheckBoxWifiAutoUpdate.isChecked());
		mMapSharedPreference.commit();
		PushAgent mPushAgent = CC.Ext.getPushAgent();
		if (mPushAgent != null) {
			if (mCheckBox_message_push.isChecked()) {
				mPushAgent.enable();
			} else {
				mPushAgent.disable();
			}
	
		}	
		super.onPause();
	}

}
