/*
 * A settings screen that clears map caches, search history and several kinds of downloaded offline
 * content, and lets the user choose which external storage holds offline data. Each clear button
 * opens a confirm dialog. Confirming either starts a background thread or calls the listener taken
 * from the OfflineManager singleton, and then shows one shared progress dialog. When the work
 * ends, a message posted to mHandler dismisses that dialog and passes a result string to
 * CC.showLongTips. Clearing the whole cache runs in two stages: delAllCache asks the listener to
 * delete online map data, and the listener's completion callback, registered in onCreateView,
 * starts a thread that sweeps local cache folders.
 */
package com.autonavi.mine.page.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.impl.DebugLog;
import com.autonavi.common.util.FileUtil;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.mine.R;
import com.autonavi.mine.page.util.OfflineManager;
import com.autonavi.mine.util.OfflineFileUtil;
import com.autonavi.mine.widget.ProgressDlg;

import java.io.File;

public class CacheAndHistoryFragment extends NodeFragment implements View.OnClickListener {

    private TextView mTitleTextName;
    private View mCacheDel;
    private View mHistoryDel;
    private View mEnumStorage;
    private View mEnumStorageTitle;
    private TextView mCurPathName;
    private ImageButton mCloseBtn;
    private ImageButton mBackBtn;
    /**
     * Holds the paths returned by FileUtil.enumExternalStroragePath. When it is null,
     * reloadStorage hides both rows of the storage picker.
     */
    String[] mTotalStorage;
    /**
     * Set to false by a progress dialog's cancel listener and back to true by delAllCache. Only
     * delFile, delDirectory and delFileForSuffix read it, so cancelling stops just those file
     * sweeps.
     */
    volatile boolean mIsDeleteFlag = true;
    private View mClearOfflineMap;
    private View mClearEnlargeDownload;
    private View mClearVoiceNavigation;
    private View mClearNavigationOfflineData;

    /**
     * Taken from the OfflineManager singleton in onCreateView. Every delete action except the
     * local folder sweep calls into it, and when it is null those actions send no message to
     * mHandler.
     */
    private OfflineManager.OfflineOperationListener mOperationListener = null;

    /**
     * One progress dialog is shared by all delete actions. Whichever action finds it null creates
     * it, so its cancel listener watches that action's thread. mHandler dismisses it and sets it
     * back to null, so the next action builds a fresh one.
     */
    public ProgressDlg mProgressDialog;
    /**
     * 删除完成后发送的消息通知
     */
    static final int ON_HISTORY_DELETE = 0;
    /**
     * 语音包删除完成后发送的消息通知
     */
    static final int ON_VOICE_DELETE = 1;

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment. Background
     * delete threads post their results here, so the dialog and the result string are handled on
     * that thread, not on the worker.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Any exception is logged instead of thrown, for example one from getResources after
            // the fragment has been detached.
            try {
                if (null != mProgressDialog) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                switch (msg.what) {
                    case ON_HISTORY_DELETE: {
                        CC.showLongTips(getResources().getString(R.string.history_has_del));
                    }
                    break;
                    case ON_VOICE_DELETE: {
                        // The && short-circuits, so setDefaultTts(false) runs only when a listener
                        // exists. If it returns true, the act_cache_empty string is used. In every
                        // other case the generic history_has_del string is used.
                        if (mOperationListener != null && mOperationListener.setDefaultTts(false)) {
                            CC.showLongTips(getResources()
                                    .getString(R.string.act_cache_empty));
                        } else {
                            CC.showLongTips(getResources().getString(R.string.history_has_del));
                        }
                    }
                    break;
                    default:
                        break;
                }
            } catch (Exception e) {
                DebugLog.error(e);
            }

            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // on a plain Handler instance.
            return false;
        }
    });

    private Thread mDelCacheThread = null;

    /**
     * Inflates the layout and routes every clickable row and title button to onClick on this
     * fragment. It also fills the storage label and registers the callback that runs the second
     * stage of the full cache clear.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_cache_and_history_fragment, container, false);
        mTitleTextName = (TextView) view.findViewById(R.id.title_text_name);
        mTitleTextName.setText(R.string.cache_and_history);

        mCacheDel = view.findViewById(R.id.clear_cache);
        mCacheDel.setOnClickListener(this);
        mHistoryDel = view.findViewById(R.id.clear_history);
        mHistoryDel.setOnClickListener(this);

        mCurPathName = (TextView) view.findViewById(R.id.enum_tv2);

        mEnumStorageTitle = view.findViewById(R.id.enum_storage_title);
        mEnumStorage = view.findViewById(R.id.enum_storage);
        mEnumStorage.setOnClickListener(this);
        reloadStorage();

        mCloseBtn = (ImageButton) view.findViewById(R.id.title_btn_right);
        // The close button is hidden but keeps its listener; onClick treats it exactly like the
        // back button.
        mCloseBtn.setVisibility(View.INVISIBLE);
        mCloseBtn.setOnClickListener(this);

        mBackBtn = (ImageButton) view.findViewById(R.id.title_btn_left);
        mBackBtn.setOnClickListener(this);

        //离线地图清除入口
        mClearOfflineMap = view.findViewById(R.id.clear_offline_map);
        mClearOfflineMap.setOnClickListener(this);
        //道路放大图清除入口
        mClearEnlargeDownload = view.findViewById(R.id.clear_EnlargeDownload);
        mClearEnlargeDownload.setOnClickListener(this);
        //语音播报清除入口
        mClearVoiceNavigation = view.findViewById(R.id.clear_VoiceNavigation);
        mClearVoiceNavigation.setOnClickListener(this);
        //离线导航数据清除入口
        mClearNavigationOfflineData = view.findViewById(R.id.clear_Navigation_OfflineData);
        mClearNavigationOfflineData.setOnClickListener(this);

        mOperationListener = OfflineManager.getInstances().getOperationListener();
        // This callback is the second stage of delAllCache. deleteOnlineMap starts the first
        // stage, and the sweep below runs only after OfflineManager reports that the online files
        // are gone.
        OfflineManager.getInstances()
                .setDelOnlineFilesListener(new OfflineManager.DelOnlineFilesListener() {
                    @Override
                    public void onDelOnlineFileDone() {
                        // A new thread is made on each callback and kept in mDelCacheThread, so
                        // the cancel listener built in delAllCache can check whether the sweep is
                        // still running.
                        mDelCacheThread = new Thread() {
                            @Override
                            public void run() {
                                // The discovery folder under the internal files directory is
                                // emptied whatever the state of external storage.
                                delFile(FileUtil.getFilesDir().toString() + "/discovery/");

                                String state = Environment.getExternalStorageState();
                                // When external storage is not mounted, only the internal cache
                                // directory is swept. Otherwise four folders under the external
                                // root and the map cache under the map base storage are swept.
                                // Both branches end by posting ON_HISTORY_DELETE, which closes the
                                // progress dialog.
                                if (!state.equals(Environment.MEDIA_MOUNTED)) {
                                    //SD卡不存在
                                    delFile(FileUtil.getCacheDir().toString() + "/");
                                    Message m = mHandler.obtainMessage(ON_HISTORY_DELETE);
                                    mHandler.sendMessage(m);
                                } else {
                                    File sdDir = Environment.getExternalStorageDirectory();
                                    String sdRoot = Environment.getExternalStorageDirectory().getPath();
                                    if (null != sdDir && sdDir.exists()) {
                                        sdRoot = sdDir.toString();
                                    }
                                    delFile(sdRoot + "/autonavi/imagecache/");//删除缓存图片

                                    delFile(sdRoot + "/autonavi/panocache/");//删除全景缓存图片

                                    delFile(sdRoot + "/autonavi/log/");

                                    delFile(sdRoot + "/autonavi/tmp/");

                                    // The map cache sits under the map base storage, which can be
                                    // a different volume from the external root, so sdRoot is
                                    // reassigned before the last two sweeps.
                                    sdRoot = FileUtil.getMapBaseStorage(CC.getApplication().getApplicationContext());
                                    delFile(sdRoot + "/autonavi/AnGeoMap/EagleMapCache/");
                                    // Only files directly inside AnGeoMap whose suffix is "cache"
                                    // are removed. Subfolders there are left alone.
                                    delFileForSuffix(sdRoot + "/autonavi/AnGeoMap/", "cache");

                                    Message m = mHandler.obtainMessage(ON_HISTORY_DELETE);
                                    mHandler.sendMessage(m);
                                }
                            }
                        };
                        mDelCacheThread.start();
                    }
                });
        return view;
    }

    /**
     * Rebuilds the storage label. If enumeration finds no external paths, both storage rows are
     * hidden. Otherwise the label is the local_dir string plus the current offline data path, cut
     * just before "Android/". For example, prefix P with "/storage/sdcard1/Android/data/x" gives
     * "P/storage/sdcard1/".
     */
    private void reloadStorage() {

        mTotalStorage = FileUtil.enumExternalStroragePath(CC.getApplication()
                .getApplicationContext());

        if (null == mTotalStorage) {
            mEnumStorage.setVisibility(View.GONE);
            mEnumStorageTitle.setVisibility(View.GONE);
        } else {
            String map_base_path = OfflineFileUtil.getCurrentOfflineDataStorage(CC
                    .getApplication());
            // A path of two characters or fewer counts as absent, and the label keeps whatever
            // text it already has.
            if (null != map_base_path && map_base_path.length() > 2) {
                String path_name = getContext().getString(R.string.local_dir) + map_base_path;
                try {
                    // If "Android/" is not found, indexOf returns -1 and substring(0, -1) throws.
                    // The empty catch then keeps the full, uncut string.
                    path_name = path_name.substring(0, path_name.indexOf("Android/"));
                } catch (Exception e) {

                }
                mCurPathName.setText(path_name);
            }
        }
        // postInvalidate only requests a redraw, and it can be called from any thread, including
        // the storage dialog's callback.
        mEnumStorage.postInvalidate();
    }

    /**
     * Counts the entries that are non-null and longer than two characters, and returns true only
     * when there are at least two. For example, {"/mnt/a", null, "x"} counts one, so the result is
     * false.
     */
    private boolean isMultiStorage(String[] files) {
        int len = files.length;
        int size = 0;
        for (int i = 0; i < len; i++) {
            if (null != files[i] && files[i].length() > 2) {
                size++;
            }
        }

        return (size <= 1) ? false : true;

    }

    /**
     * Empties a directory but keeps the directory itself. Files are deleted directly and
     * subdirectories are removed through delDirectory. A missing path, a plain file or an empty
     * directory returns at once.
     */
    private void delFile(String root) {
        File dir = new File(root);
        if ((dir == null) || !dir.exists() || !dir.isDirectory()) {
            return;
        }

        File files[] = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                delDirectory(files[i]);
            } else {
                files[i].delete();
            }

            // The flag is checked after each entry, so a cancel takes effect only once the current
            // file or subtree has been handled.
            if (!mIsDeleteFlag) {
                break;
            }
        }
        return;
    }

    /**
     * Removes a directory depth-first. listFiles returns null for a non-directory or on an I/O
     * error, and then nothing happens. The closing file.delete succeeds only if every child was
     * removed, because File.delete fails on a non-empty directory.
     */
    private void delDirectory(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }

        if (files.length == 0) {
            file.delete();
            return;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                // When cancelled, it returns before deleting the remaining files, so this
                // directory and its parents are left in place.
                if (!mIsDeleteFlag) {
                    return;
                }
                files[i].delete();
            } else if (files[i].isDirectory()) {
                delDirectory(files[i]);
            }

        }
        file.delete();
    }

    /**
     *  清除离线地图
     */
    private void delOfflineMapCache() {
        // Starting the thread before creating the dialog is harmless when mHandler runs on the
        // main looper. The thread's message cannot be handled until this click handler returns,
        // and by then mProgressDialog exists and is showing.
        final Thread delOfflineMapthread = new Thread() {
            @Override
            public void run() {
                if (mOperationListener != null) {
                    mOperationListener.DelAllMapDownloadManager();
                    Message m = mHandler.obtainMessage(ON_HISTORY_DELETE);
                    mHandler.sendMessage(m);
                }
            }
        };
        delOfflineMapthread.start();
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDlg(getActivity(), getString(R.string.ic_delete_cache));
            mProgressDialog.setCancelable(true);
            mProgressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling does not stop DelAllMapDownloadManager. It only clears
                            // the flag, and only while this thread is still alive.
                            if (delOfflineMapthread != null && delOfflineMapthread.isAlive()) {
                                mIsDeleteFlag = false;
                            }
                        }
                    });
        }
        mProgressDialog.show();
    }

    /**
     *  清除离线导航数据
     */
    private void delOfflineNavigationCache() {
        // Same shape as delOfflineMapCache, with DelOfflineNavigation doing the work on the
        // background thread.
        final Thread delOfflineNavigationthread = new Thread() {
            @Override
            public void run() {
                if (mOperationListener != null) {
                    mOperationListener.DelOfflineNavigation();
                    Message m = mHandler.obtainMessage(ON_HISTORY_DELETE);
                    mHandler.sendMessage(m);
                }
            }
        };
        delOfflineNavigationthread.start();
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDlg(getActivity(), getString(R.string.ic_delete_cache));
            mProgressDialog.setCancelable(true);
            mProgressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {

                            if (delOfflineNavigationthread != null && delOfflineNavigationthread.isAlive()) {
                                mIsDeleteFlag = false;
                            }
                        }
                    });
        }
        mProgressDialog.show();
    }
    /**
     *  清除道路放大图
     */
    private void delRoadEnlargeCache() {
        // Same shape again, with DelRoadEnlarge doing the work on the background thread.
        final Thread delEnlargethread = new Thread() {
            @Override
            public void run() {
                if (mOperationListener != null) {
                    mOperationListener.DelRoadEnlarge();
                    Message m = mHandler.obtainMessage(ON_HISTORY_DELETE);
                    mHandler.sendMessage(m);
                }
            }
        };
        delEnlargethread.start();
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDlg(getActivity(), getString(R.string.ic_delete_cache));
            mProgressDialog.setCancelable(true);
            mProgressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (delEnlargethread != null && delEnlargethread.isAlive()) {
                                mIsDeleteFlag = false;
                            }
                        }
                    });
        }
        mProgressDialog.show();
    }
    /**
     *  删除语音包
     */
    private void delDialectVoiceCache() {
        // Same pattern, but posts ON_VOICE_DELETE so the handler can choose the TTS-specific
        // tip.
        final Thread delDialectVoicethread = new Thread() {
            @Override
            public void run() {
                if (mOperationListener != null) {
                    mOperationListener.DelDialectVoice();
                    Message m = mHandler.obtainMessage(ON_VOICE_DELETE);
                    mHandler.sendMessage(m);
                }
            }
        };
        delDialectVoicethread.start();
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDlg(getActivity(), getString(R.string.ic_delete_cache));
            mProgressDialog.setCancelable(true);
            mProgressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (delDialectVoicethread != null && delDialectVoicethread.isAlive()) {
                                mIsDeleteFlag = false;
                            }
                        }
                    });
        }
        mProgressDialog.show();
    }


    /**
     * 删除全部缓存
     */
    private void delAllCache() {
        // Without a listener, nothing happens and no dialog appears.
        if (mOperationListener != null) {
            // Resetting the flag first stops a cancel from an earlier run from cutting this sweep
            // short at its first entry.
            mIsDeleteFlag = true;
            mOperationListener.deleteOnlineMap();
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDlg(getActivity(), getString(R.string.ic_delete_cache));
                mProgressDialog.setCancelable(true);
                mProgressDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Until OfflineManager fires the completion callback,
                                // mDelCacheThread is null or is a finished thread from a previous
                                // run. A cancel at that point leaves the flag unchanged.
                                if (mDelCacheThread != null && mDelCacheThread.isAlive()) {
                                    mIsDeleteFlag = false;
                                }
                            }
                        });
            }
            mProgressDialog.show();
        }
    }

    /**
     * Runs on the calling thread with no progress dialog. The result still goes through mHandler,
     * so it is reported the same way as the threaded deletes.
     */
    private void delHistoryRecord() {
        if (mOperationListener != null) {
            mOperationListener.delHistoryRecord(getContext().getApplicationContext());
            Message m = mHandler.obtainMessage(ON_HISTORY_DELETE);
            mHandler.sendMessage(m);
        }
    }

    /**
     * Chooses the action by comparing view identity. Every destructive action first asks for
     * confirmation: the negative button ("del_now") runs the delete, and the positive button
     * ("cancel") has an empty listener, so it only closes the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v == mCacheDel) {

            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getContext().getString(R.string.prompt_msg))
                    .setMessage(getContext().getString(R.string.del_map_cache_comment))
                    .setNegativeButton(getResources().getString(R.string.del_now),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    delAllCache();
                                }

                            })
                    .setPositiveButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                    .create();
            alertDialog.show();

        }else if (v == mBackBtn) {
            // The back button and the hidden close button take the same action.
            CC.closeTop();
        } else if (v == mCloseBtn) {
            CC.closeTop();
        } else if (v == mHistoryDel) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getContext().getString(R.string.prompt_msg))
                    .setMessage(getContext().getString(R.string.clean_history_sett))
                    .setNegativeButton(getResources().getString(R.string.del_now),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    delHistoryRecord();
                                }

                            })
                    .setPositiveButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                    .create();
            alertDialog.show();
        } else if (v == mEnumStorage) {

            // Opens the storage picker. The label is rebuilt only when the callback reports true;
            // a null, false or error result leaves it as it is.
            StorageDialogFragment dialog = StorageDialogFragment
                    .getInstance(CC.getTopActivity(), new Callback<Boolean>() {


                        @Override
                        public void callback(Boolean result) {
                            if (null != result && result) {
                                reloadStorage();
                            }
                        }

                        public void error(Throwable ex, boolean callbackError) {
                        }
                    });
            dialog.show();
        }else if (v == mClearOfflineMap) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getContext().getString(R.string.prompt_msg))
                    .setMessage(getContext().getString(R.string.clean_offline_map))
                    .setNegativeButton(getResources().getString(R.string.del_now),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    delOfflineMapCache();
                                }
                            })
                    .setPositiveButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                    .create();
            alertDialog.show();
        }else if (v == mClearEnlargeDownload) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getContext().getString(R.string.prompt_msg))
                    .setMessage(getContext().getString(R.string.clean_enlargeDownload))
                    .setNegativeButton(getResources().getString(R.string.del_now),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    delRoadEnlargeCache();
                                }
                            })
                    .setPositiveButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                    .create();
            alertDialog.show();
        }else if (v == mClearVoiceNavigation) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getContext().getString(R.string.prompt_msg))
                    .setMessage(getContext().getString(R.string.clean_voice_navigation))
                    .setNegativeButton(getResources().getString(R.string.del_now),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    delDialectVoiceCache();
                                }
                            })
                    .setPositiveButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                    .create();
            alertDialog.show();
        }else if (v == mClearNavigationOfflineData) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getContext().getString(R.string.prompt_msg))
                    .setMessage(getContext().getString(R.string.clean_navigation_offlineData))
                    .setNegativeButton(getResources().getString(R.string.del_now),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    delOfflineNavigationCache();
                                }

                            })
                    .setPositiveButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                    .create();
            alertDialog.show();
        }
    }

    /**
     * 根据文件的后缀删除文件
     */
    private void delFileForSuffix(String root, String suffix) {
        File dir = new File(root);
        if ((dir == null) || !dir.exists() || !dir.isDirectory()) {
            return;
        }

        File files[] = dir.listFiles();
        // An existing but empty or unlistable directory returns here with nothing to delete.
        if (files == null || files.length == 0) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {
                String filename = files[i].getName();
                // A name with no dot gives lastIndexOf -1, so the substring starts at 0 and the
                // whole name is compared. A file named exactly "cache" therefore matches.
                String fileSuffix = filename.substring(filename.lastIndexOf(".") + 1);
                if (fileSuffix.equals(suffix)) {
                    files[i].delete();
                }
            }
            // Like delFile, it checks for cancellation after each entry, including directories
            // that were skipped.
            if (!mIsDeleteFlag) {
                break;
            }
        }
        return;
    }
}
