/*
 * Shows a dialog that lists the mounted storage volumes with their total and free space, and lets
 * the user pick one as the directory for offline data. onCreate builds the rows from
 * enumExternalInnerPath and hands them to StorageAdapter. A row click runs switchPath, which may
 * first ask for confirmation, then checkIsDownload, which may warn about downloads, and then
 * saveSwitch. saveSwitch either stores the path at once or, when a different path was already set,
 * tears down the offline download listener on a worker thread and finishes on the main thread
 * through UiHandler and handleMessage. Cancel reports false to the callback and a completed save
 * reports true.
 */
package com.autonavi.mine.page.setting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.mine.R;
import com.autonavi.mine.page.util.OfflineManager;
import com.autonavi.mine.util.CustomDialog;
import com.autonavi.mine.util.CustomMessageDialog;
import com.autonavi.mine.util.OfflineFileUtil;
import com.autonavi.mine.util.SdCardInfo;
import com.autonavi.mine.util.SdCardInfo.SDCardType;
import com.autonavi.plugin.app.PluginDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StorageDialogFragment extends PluginDialog implements
		View.OnClickListener {
	private TextView titleName;
	private Button btnCancel;
	private ListView listview;
	private ArrayList<SdCardInfo> mTotalStorage;
	/**
	 * Receives false on cancel and true after a save; it is called without a null check, so
	 * getInstance must have set it before any click.
	 */
	com.autonavi.common.Callback<Boolean> mCallback;
	Context mContext;
	/**
	 * Stays null unless the stored offline path is longer than two characters; while it is null or
	 * empty, saveSwitch writes the chosen path directly instead of running the background switch.
	 */
	private String mCurStoragePath = null;
	/**
	 * Key in the "base_path" preferences that holds the chosen path; onCreate switches it to the
	 * "_v44" key above API 18, so the two platform ranges keep separate entries.
	 */
	String PATH_FLAG = "map_base_path";
	
	public void setCallback(com.autonavi.common.Callback<Boolean> callback) {
		this.mCallback = callback;
	}

	private void setContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The constructor is private, so instances come only from here; the activity is kept as
	 * mContext, which switchPath and checkIsDownload later cast back to Activity.
	 */
	public static StorageDialogFragment getInstance(Activity context, com.autonavi.common.Callback<Boolean> callback) {
		StorageDialogFragment instance = null;
		instance = new StorageDialogFragment(context);
		instance.setContext(context);
		instance.setCallback(callback);
		return instance;
	}

	private StorageDialogFragment(Activity context) {
		super(context, R.style.noTitleBottomInFullScreenDialog);
	}

	public static final String TYPE_SWITCH = "TYPE_SWITCH";
	/**
	 * Fetched from OfflineManager at the end of onCreate; it is null before that, and each use
	 * checks for null.
	 */
	private OfflineManager.OfflineOperationListener mOperationListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setting_storage_fragment);
		
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion > 18) {//android 4.4
        	PATH_FLAG = "map_base_path_v44";
        }
		String map_base_path = OfflineFileUtil.getCurrentOfflineDataStorage(mContext);
		if (map_base_path != null && map_base_path.length() > 2) {
			mCurStoragePath = map_base_path;
		}
		listview = (ListView) findViewById(R.id.storage_list);
		listview.setOnItemClickListener(resOnItemClickListener);
		btnCancel = (Button) findViewById(R.id.clean_history);
		btnCancel.setText(R.string.cancel);
		btnCancel.setOnClickListener(this);
		
		titleName = (TextView) findViewById(R.id.storage_tv_title);
		titleName.setText("存储卡信息");
		
		
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		// When nothing is found a tip is shown, but the adapter is still set below with the empty
		// row list.
		mTotalStorage = enumExternalInnerPath(mContext);
		if(mTotalStorage == null || mTotalStorage.isEmpty()){
			CC.showTips(mContext.getResources().getString(R.string.no_Storage));
		}else{
			DecimalFormat formater = new DecimalFormat("#.00");
			for(int i = 0; i < mTotalStorage.size(); i++){
				SdCardInfo sdCardInfo = mTotalStorage.get(i);
				if(sdCardInfo != null && sdCardInfo.path != null){
					// StatFs needs an existing mount path, which is why entries without a path are
					// skipped.
					StatFs statFs = new StatFs(sdCardInfo.path);
					long blockSize = statFs.getBlockSize();
					long totalBlocks = statFs.getBlockCount();
					long availableBlocks = statFs.getAvailableBlocks();
					HashMap<String, String> map = new HashMap<String, String>();
					// Any card type other than these two leaves "storage_name" absent, and the row
					// then shows an empty name.
					if(sdCardInfo.cardType == SDCardType.INNERCARD){
						map.put("storage_name", "内置卡："+sdCardInfo.path);
					}else if(sdCardInfo.cardType == SDCardType.EXTERNALCARD){
						map.put("storage_name", "外置卡："+sdCardInfo.path);
					}
					// Sizes are whole MB, from integer division. Example: 4096-byte blocks ×
					// 131072 blocks = 536870912 bytes, / 1024 / 1024 = 512, shown as "512MB".
					long total = blockSize * totalBlocks / 1024 / 1024;
					long available = blockSize * availableBlocks /1024 /1024;
				
					if(total < 1024 && total > 0){
						map.put("storage_total_size", "总空间："+total+"MB");
					}else if(total > 1024){
						// GB with a "#.00" fraction. Example: 1536 MB is shown as "1.50GB". Exactly
						// 1024 MB or 0 matches neither branch, so the key stays absent.
						map.put("storage_total_size", "总空间："+formater.format(total/1024.0f).toString()+"GB");
					}
					if(available < 1024 && available > 0){
						map.put("storage_Available_size","可用空间："+available+"MB");
					}else if(available > 1024){
						map.put("storage_Available_size","可用空间："+formater.format(available/1024.0f).toString()+"GB");
					}
					// Rows are added only for entries with a path, while row clicks index
					// mTotalStorage by the row position.
					mylist.add(map);
				}
			}
		}
		StorageAdapter adapter = new StorageAdapter(mContext, mylist);
		listview.setAdapter(adapter);
		
		mOperationListener = OfflineManager.getInstances().getOperationListener();

	}

	/**
	 * Counts the entries that are non-null and longer than two characters; for example {"/a/b",
	 * null, "/c/d"} gives 2 and so true.
	 */
	private boolean isMultiStorage(String[] files) {
		int len = files.length;
		int size = 0;
		for (int i = 0; i < len; i++) {
			if (files[i] != null && files[i].length() > 2) {
				size++;
			}
		}
		return (size > 1);
	}

	/*
	 * ListView OnItemClick
	 */
	AdapterView.OnItemClickListener resOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Ignores a position past the end of mTotalStorage, including when enumeration
			// returned null.
			if (mTotalStorage == null || mTotalStorage.size() <= position) {
				return;
			}			
			// 切换
			switchPath(position);
			try {
				JSONObject json = new JSONObject();
				json.put("ItemId", position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// The same listener also serves the CustomDialog buttons, so the id switch below routes
		// its confirm button to checkIsDownload and its cancel button to closing that dialog.
		if (v == btnCancel) {
			mCallback.callback(false);
			this.dismiss();
		}
		
		switch (v.getId()) {
		case R.id.btn_left://确定
			checkIsDownload(); 
			break;

		case R.id.btn_right://取消
			mDialog.dismiss();
			break;
		}
	}

	CustomDialog mDialog;
	public void switchPath(int position) {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		 
		// Kept in a field because the confirm dialogs call back later and read the path from there
		// instead of from a parameter.
		filePath = mTotalStorage.get(position).path;
		 
        // Above API 18, choosing the second volume first shows a warning dialog; its buttons
        // return through onClick.
        if (currentapiVersion > 18 && position == 1) {//android 4.4
        	mDialog = new CustomDialog((Activity) mContext);
    	    mDialog.setTitle(R.string.alert_tip);
    	    mDialog.setMsg(R.string.switch_sd_card_4_4_msg);
    	    mDialog.setNegativeButton(R.string.cancel, this);
    	    mDialog.setPositiveButton(R.string.Ok, this);
    	    mDialog.show();
    	}else{
    		checkIsDownload();
    	}
	}

	String filePath = null;

	/**
	 * Warns only when the chosen path differs from the current one and the listener exists. A
	 * running download gives the pause message and a finished download gives the no-move-data
	 * message, and either way the user must confirm before saveSwitch runs.
	 */
	private void checkIsDownload() {
		// Stays -1 when neither condition holds, so the msg > 0 test falls through to the direct
		// save.
		int msg = -1;
		boolean bChangeStorage = false;
		if (!TextUtils.isEmpty(filePath) && !filePath.equals(mCurStoragePath)) {
			bChangeStorage = true;
		}
		if (bChangeStorage && mOperationListener != null) {
			if (mOperationListener.getIsDownload()) { 
				msg = R.string.is_set_download_path_pause;
			} else if (mOperationListener.isDownloaded()){
				msg = R.string.is_set_download_path_nomovedata;
			}
			if(msg>0) {
				new CustomMessageDialog((Activity) mContext).setDlgTitle(msg)
                .setPositiveButton(R.string.sure, new View.OnClickListener() {                   
                    @Override
                    public void onClick(View v) {                 
                        saveSwitch(filePath);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
				return;
			}		
		}
		saveSwitch(filePath);
	}

	/**
	 * Saves only when the path names an existing directory; otherwise it still reports true and
	 * closes.
	 */
	private void saveSwitch(final String filePath) {
		if (TextUtils.isEmpty(filePath))
			return;
		SharedPreferences sp = mContext.getSharedPreferences("base_path",
				Context.MODE_PRIVATE);

		if (filePath != null && filePath.length() > 2) {
			File file = new File(filePath);
			if (file.isDirectory()) {

				// The background switch runs only when a previous path is known and differs; the
				// first selection or the same path goes to the immediate save below.
				if (!TextUtils.isEmpty(mCurStoragePath)
						&& !filePath.equals(mCurStoragePath)) {
					// 切换 目录
					mCurStoragePath = filePath;
					// When the dialog is no longer showing, nothing is saved and neither the
					// callback nor dismiss runs.
					if (this.isShowing()) {
						if (mProgressDialog == null) {
							mProgressDialog = new ProgressDialog(mContext);
							mProgressDialog.setMessage("正在切换目录...");
							mProgressDialog.setCancelable(false);
						}
						if (!mProgressDialog.isShowing()) {
							mProgressDialog.show();
						}
						// pauseAll and destroySync run off the main thread; message 0 then hands
						// the rest back to the main thread through uiHandler.
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (mOperationListener != null) {
									mOperationListener.pauseAll(false);
									mOperationListener.destroySync();
								}
								uiHandler.sendEmptyMessage(0);
							}
						}).start();
					}
					return;
				} else {
					// commit writes synchronously, so the preference is stored before the offline
					// storage path is updated.
					Editor editor = sp.edit();
					editor.putString(PATH_FLAG, filePath);
					editor.commit();
					OfflineFileUtil.setCurrentOfflineDataStorage(mContext, filePath);
					String path = filePath;
					try {
						// Trims the tip text to the part before "Android/". Example:
						// "/storage/sdcard1/Android/data/x/files" becomes "/storage/sdcard1/".
						// When "Android/" is absent, indexOf returns -1, substring throws, and the
						// full path is kept.
						path = filePath.substring(0, filePath.indexOf("Android/"));
					} catch (Exception e) {
					}
					CC.showTips("已选择" + path);
				}
			}
		}		
		mCallback.callback(true);
		this.dismiss();
	}

	private ProgressDialog mProgressDialog = null;
	/**
	 * Handler() binds to the looper of the thread that builds the dialog, so handleMessage runs
	 * there.
	 */
	final Handler uiHandler = new UiHandler(this);
	
	static class UiHandler extends Handler{
		/**
		 * A weak reference, so a pending message does not keep a closed dialog reachable; once it
		 * is collected, the message is dropped.
		 */
		private final WeakReference<StorageDialogFragment> storageFragmentReference;
		
		UiHandler(StorageDialogFragment storageFragment) {
			storageFragmentReference = new WeakReference<StorageDialogFragment>(storageFragment);
		}
		@Override
		public void handleMessage(Message msg) {
			StorageDialogFragment fragment = storageFragmentReference.get(); 
			if (fragment != null) { 
				fragment.handleMessage(msg); 
			} 
		}
	}

	/**
	 * Completes the background switch. The full path is stored and reported through onSwitchPath
	 * before mCurStoragePath is cut down to its pre-"Android/" prefix for the tip, so the order of
	 * these steps matters.
	 */
	public void handleMessage(Message msg) {
		SharedPreferences sp = mContext.getSharedPreferences("base_path",
				Context.MODE_PRIVATE);

		Editor editor = sp.edit();
		editor.putString(PATH_FLAG, mCurStoragePath);
		editor.commit();
		OfflineFileUtil.setCurrentOfflineDataStorage(mContext, mCurStoragePath);
		if (mOperationListener != null) {
			mOperationListener.onSwitchPath();
		}
		try {
			mCurStoragePath = mCurStoragePath.substring(0, mCurStoragePath.indexOf("Android/"));
		} catch (Exception e) {
		}
		// The progress dialog is closed and cleared only while this dialog is still showing.
		if (isShowing()) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
		CC.showTips("已选择" + mCurStoragePath);
		mCallback.callback(true);
		StorageDialogFragment.this.dismiss();
	}
	
	/**
	 * Lists the mounted storage volumes, found through reflection on StorageManager.
	 */
	@SuppressLint("NewApi")
	@TargetApi(19)
	public static ArrayList<SdCardInfo> enumExternalInnerPath(Context mContext){
		SdCardInfo sdCard = null;
		SDCardType cardType = null;
		ArrayList<SdCardInfo> list = new ArrayList<SdCardInfo>();
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
	    // From API 12 it asks StorageManager through reflection for its volume list and each
	    // volume's state, and keeps only volumes whose state is "mounted".
	    if(currentapiVersion >= 12){
	    	try{
    			StorageManager sm = (StorageManager)mContext.getSystemService(Context.STORAGE_SERVICE);
    			Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
    			Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
    			Object[] Volumes = (Object[]) getVolumeList.invoke(sm);
    			for (Object vl : Volumes){
    				Method getPath = vl.getClass().getMethod("getPath");            
    				String path = (String)getPath.invoke(vl);
    				String state = (String)getVolumeState.invoke(sm,getPath.invoke(vl));
    				Method isRemovable = vl.getClass().getMethod("isRemovable");
    				boolean isRemove = ((Boolean) isRemovable.invoke(vl)).booleanValue();
    				if (path!=null&&state!=null){
    					if (state.equals("mounted")){
    						// Above API 18, when there is more than one volume, a removable
    						// volume's path is replaced by the second app-specific directory from
    						// getExternalFilesDirs. With only one such directory, the volume's own
    						// path is kept.
    						if (currentapiVersion > 18 && Volumes.length >1 && isRemove){
    	                        sdCard = null;
    	                        File[] files = mContext.getExternalFilesDirs(null);
    	                        if(files.length > 1) {
    	                            path = files[1].getAbsolutePath();
    	                            cardType = SDCardType.EXTERNALCARD;
    	                            sdCard = new SdCardInfo(cardType, path);
    	                        }else if(files.length == 1) {
    	                            cardType = SDCardType.EXTERNALCARD;
    	                            sdCard = new SdCardInfo(cardType, path);
    	                        }
    	                        list.add(sdCard);
    	                    }else if(isRemove){
    							cardType = SDCardType.EXTERNALCARD;
    							sdCard = new SdCardInfo(cardType, path);
    							list.add(sdCard); 
    						}else{           
    							cardType = SDCardType.INNERCARD;
    							sdCard = new SdCardInfo(cardType, path);
    							list.add(sdCard);
    						}
    					}
    				}
    			}
	    		// An exception in any reflective call skips this return, and the final return
	    		// below yields whatever volumes were added before the failure.
	    		return list;
	    	}
		    catch(Exception e){
		    }
	    }
	    else{
	    	// Below API 12 only the primary external storage is listed, as an internal card, and
	    	// only when it is mounted.
	    	String state = Environment.getExternalStorageState();
	    	if(state.equals(Environment.MEDIA_MOUNTED)){
				File sdDir = null;        
				sdDir = Environment.getExternalStorageDirectory();         
				cardType = SDCardType.INNERCARD;
				sdCard = new SdCardInfo(cardType, sdDir.toString());
				list.add(sdCard); 
	    	}
        }
	    return list;   
	}
	
	/**
	 * Shows one row per map built in onCreate; it reads the keys "storage_name",
	 * "storage_Available_size" and "storage_total_size".
	 */
	class StorageAdapter extends BaseAdapter {

		Context mContext;
		
		List<HashMap<String, String>> storageList;

		public StorageAdapter(Context context,
				List<HashMap<String, String>> storageList) {
			this.mContext = context;
			this.storageList = storageList;
		}

		@Override
		public int getCount() {
			return storageList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			HolderView holder = null;
			// Inflates and caches the three TextViews on first use; recycled views reuse the
			// holder stored in their tag.
			if (convertView == null) {
				holder = new HolderView();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.setting_storage_list_item, null);
				holder.storageName = (TextView) convertView.findViewById(R.id.storageName);
				holder.storageAvailableSize = (TextView) convertView
						.findViewById(R.id.storageAvailableSize);
				holder.storageTotalSize = (TextView) convertView.findViewById(R.id.storageTotalSize);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			// A key left absent in onCreate yields null here, and the TextView then shows empty
			// text.
			holder.storageName.setText(storageList.get(position).get("storage_name"));
			holder.storageAvailableSize.setText(storageList.get(position).get("storage_Available_size"));
			holder.storageTotalSize.setText(storageList.get(position).get("storage_total_size"));
			return convertView;
		}

		class HolderView {
			TextView storageName;
			TextView storageAvailableSize;
			TextView storageTotalSize;
		}
	}
}
