/*
 * Picks and remembers storage directories for offline and map data. Most methods list storage
 * volumes through StorageManager methods looked up by reflection (getVolumeList and
 * getVolumeState, then getPath and isRemovable on each volume) and keep only mounted volumes. On
 * API levels above 18 they may replace a volume path with the app's own directory from
 * getExternalFilesDirs. On older levels, or when reflection throws, they fall back to the primary
 * external storage directory. Chosen paths live in the "base_path" preferences file, some under
 * keys that change above API 18, and getOfflineDataStorage joins the stored and scanned paths.
 */
package com.autonavi.mine.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.autonavi.mine.util.SdCardInfo.SDCardType;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

public class OfflineFileUtil {

    /**
     * True when at least one entry from enumExternalInnerPath has a path that is an existing
     * writable directory; because results are OR-ed, one such entry is enough, and an empty list
     * returns false at once.
     */
    public static boolean iSHasSdcardPath(Context context) {
        boolean isWrite = false;
        ArrayList<SdCardInfo> m_total_storage = OfflineFileUtil.enumExternalInnerPath(context);
        if (m_total_storage == null || m_total_storage.size() == 0) {
            return false;
        }

        if (m_total_storage != null && m_total_storage.size() > 0) {
            for (int i = 0; i < m_total_storage.size(); i++) {
                SdCardInfo sdCardInfo = m_total_storage.get(i);
                if (sdCardInfo.path != null) {
                    File file = new File(sdCardInfo.path);
                    if (file.isDirectory()) {
                        if (file.canWrite()) {
                            isWrite |= true;
                        } else {
                            isWrite |= false;
                        }
                    }
                }
            }
        }
        return isWrite;
    }

    /**
     * 获取一个可进行读和写的目录
     */
    public static String canWritePath(Context context) {
        String path = null;
        ArrayList<SdCardInfo> m_total_storage = OfflineFileUtil.enumExternalInnerPath(context);
        if (m_total_storage == null || m_total_storage.size() == 0) {
            return null;
        }

        if (m_total_storage != null && m_total_storage.size() > 0) {
            for (int i = 0; i < m_total_storage.size(); i++) {
                SdCardInfo sdCardInfo = m_total_storage.get(i);
                if (!TextUtils.isEmpty(sdCardInfo.path)) {
                    File file = new File(sdCardInfo.path);
                    if (file.isDirectory()) {
                        if (file.canWrite()) {
                            path = sdCardInfo.path;
                            break;
                        }
                    }
                }
            }
        }
        return path;
    }
    
    
    /**
     * Returns the raw stored offline path, or an empty string if none was ever saved; unlike
     * getOfflineDataStorage it does not check that the directory still exists or is writable.
     */
    public static String getCurrentOfflineDataStorage(Context context) {
        String PATH_FLAG = "offline_data_storage";
        SharedPreferences sp = context.getSharedPreferences("base_path", Context.MODE_PRIVATE);
        String offlinePath = sp.getString(PATH_FLAG, "");
        return offlinePath;
    }
    
    /**
     * Writes under the same key that getCurrentOfflineDataStorage and getOfflineDataStorage read;
     * commit writes synchronously.
     */
    public static void setCurrentOfflineDataStorage(Context context, String path) {
        String PATH_FLAG = "offline_data_storage";
        SharedPreferences sp = context.getSharedPreferences("base_path", Context.MODE_PRIVATE);
        sp.edit().putString(PATH_FLAG, path).commit();
    }
    
    /**
     * Resolves the offline data directory in two steps: the stored path if it is still a writable
     * directory, otherwise a fresh scan from getOfflineExternalStroragePath.
     */
    public static String getOfflineDataStorage(Context context) {
        String offlinePath = "";
        SharedPreferences sp = context.getSharedPreferences("base_path", Context.MODE_PRIVATE);
        String PATH_FLAG = "offline_data_storage";
        offlinePath = sp.getString(PATH_FLAG, "");
        // An empty stored value skips the first step; a stored path whose card was removed fails
        // isDirectory and also falls through to the scan.
        if (!TextUtils.isEmpty(offlinePath)) {
            File file = new File(offlinePath);
            if (file.isDirectory()) {
                if (file.canWrite()) {
                    return offlinePath;
                }
            } 
        } 
        
        offlinePath = OfflineFileUtil.getOfflineExternalStroragePath(context);
        if (!TextUtils.isEmpty(offlinePath)) {
            File file = new File(offlinePath);
            if (file.isDirectory()) {
                if (file.canWrite()) {
                    // Saving the scanned path means the next call returns at the first step
                    // without rescanning.
                    sp.edit().putString(PATH_FLAG, offlinePath).commit();
                    return offlinePath;
                }
            } 
        }
        // Null when neither the stored nor the scanned path is a writable directory.
        return null;
    }
    
    /**
     * Returns the cached removable card path if one is stored, otherwise scans for the first
     * mounted removable volume whose path does not contain "private"; the scan result is returned
     * but never stored here.
     */
    public static String getOfflineDataExternalSDCardStorage(Context context) {
       
        String map_base_path = "";
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        String PATH_FLAG = "offline_sdcard_data_path";
        // Above API 18 a separate key is read, so a value stored under the plain key is not seen
        // there.
        if (currentapiVersion > 18) {
            PATH_FLAG = "offline_sdcard_data_path_v44";
        }
        SharedPreferences sp = context.getSharedPreferences("base_path", Context.MODE_PRIVATE);
        map_base_path = sp.getString(PATH_FLAG, "");
        if (TextUtils.isEmpty(map_base_path)) {
            if (currentapiVersion > 12) {
                try {
                    StorageManager mStorageManager = (StorageManager) context
                            .getSystemService(Context.STORAGE_SERVICE);
                    Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
                    Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
                    Object[] Volumes = (Object[]) getVolumeList.invoke(mStorageManager);
                    // Reset to null so that, if no volume matches, the scan returns null rather
                    // than an empty string.
                    map_base_path = null;
                    for (Object volume : Volumes) {
                        Method getPath = volume.getClass().getMethod("getPath");
                        Method isRemovable = volume.getClass().getMethod("isRemovable");
                        String vPath = (String) getPath.invoke(volume);
                        String vState = (String) getVolumeState.invoke(mStorageManager, getPath.invoke(volume));
                        Boolean isRemove = (Boolean) isRemovable.invoke(volume);
                        if (!vPath.toLowerCase().contains("private") && isRemove && vPath != null && vState != null
                                && vState.equals(Environment.MEDIA_MOUNTED)) {
                            map_base_path = vPath;
                            if (currentapiVersion > 18) {
                                try {
                                    // Index 1 of getExternalFilesDirs is taken as the app
                                    // directory on the removable card; when the array has only one
                                    // entry the index throws, is caught, and the raw volume path
                                    // is kept.
                                    map_base_path = context.getExternalFilesDirs(null)[1].getAbsolutePath();
                                } catch (Exception e) {
                                    map_base_path = vPath;
                                }

                            }
                            break;

                        }
                    }
                    // Reached whenever reflection succeeds, even with null, so the primary-storage
                    // fallback below runs only on API 12 and lower or when reflection throws.
                    return map_base_path;

                } catch (Exception e) {
                }
            }

            // Fallback: the primary external storage root when it is mounted, otherwise null.
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                map_base_path = Environment.getExternalStorageDirectory().toString();
            } else {
                map_base_path = null;
            }
        }
        // A non-empty cached value is returned as is, without checking that it still exists.
        return map_base_path;
    }

    /**
     * Same flow as getOfflineDataExternalSDCardStorage, except that it matches the first mounted
     * non-removable volume, whose app-specific directory is at index 0 of getExternalFilesDirs.
     */
    public static String getOfflineInnerCardStorage(Context mContext) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        String maybe_inner_path = "";
        // Uses its own pair of keys, switched above API 18 like the removable-card lookup.
        String PATH_FLAG = "offline_inner_data_path";
        if (currentapiVersion > 18) {
            PATH_FLAG = "offline_inner_data_path_v44";
        }
        SharedPreferences sp = mContext.getSharedPreferences("base_path", Context.MODE_PRIVATE);
        maybe_inner_path = sp.getString(PATH_FLAG, "");

        if (TextUtils.isEmpty(maybe_inner_path)) {
            if (currentapiVersion > 12) {
                try
                {
                    StorageManager mStorageManager = (StorageManager) mContext
                            .getSystemService(Context.STORAGE_SERVICE);
                    Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
                    Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
                    Object[] Volumes = (Object[]) getVolumeList.invoke(mStorageManager);
                    // Null until a volume matches, so a scan that finds nothing returns null.
                    maybe_inner_path = null;
                    for (Object volume : Volumes) {
                        Method getPath = volume.getClass().getMethod("getPath");
                        Method isRemovable = volume.getClass().getMethod("isRemovable");
                        String vPath = (String) getPath.invoke(volume);
                        String vState = (String) getVolumeState.invoke(mStorageManager, getPath.invoke(volume));
                        Boolean isRemove = (Boolean) isRemovable.invoke(volume);
                        if (!vPath.toLowerCase().contains("private") && !isRemove && vPath != null && vState != null
                                && vState.equals(Environment.MEDIA_MOUNTED)) {
                            maybe_inner_path = vPath;
                            if (currentapiVersion > 18) {
                                try {
                                    // Index 0 of getExternalFilesDirs is used here; if reading it
                                    // throws, the exception is caught and the raw volume path is
                                    // kept.
                                    maybe_inner_path = mContext.getExternalFilesDirs(null)[0].getAbsolutePath();
                                } catch (Exception e) {
                                    maybe_inner_path = vPath;
                                }
                            }
                            break;
                        }
                    }
                    return maybe_inner_path;
                }
                catch (Exception e)
                {
                }
            }
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                maybe_inner_path = Environment.getExternalStorageDirectory().toString();
            } else {
                maybe_inner_path = null;
            }
        }
        return maybe_inner_path;
    }

    /**
     * 获取可用的 SD 卡存储路径，优先使用已挂载的非可移除存储，否则使用已挂载的可移除 SD 卡
     */
    @TargetApi(19)
    @SuppressLint("NewApi")
    public static String getOfflineExternalStroragePath(Context context) {
        // Reads and writes no stored value; each call scans the volumes afresh.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        String external_path = null;
        String path = null;
        String status = null;
        // The reflection branch here includes API 12, unlike the two lookups above, which start
        // above 12.
        if (currentapiVersion >= 12) {
            try
            {
                StorageManager mStorageManager = (StorageManager) context
                        .getSystemService(Context.STORAGE_SERVICE);
                Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
                Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
                Object[] Volumes = (Object[]) getVolumeList.invoke(mStorageManager);
                for (Object volume : Volumes) {
                    Method getPath = volume.getClass().getMethod("getPath");
                    Method isRemovable = volume.getClass().getMethod("isRemovable");
                    String vPath = (String) getPath.invoke(volume);
                    String vState = (String) getVolumeState.invoke(mStorageManager, getPath.invoke(volume));
                    Boolean isRemove = (Boolean) isRemovable.invoke(volume);
                    if (!vPath.toLowerCase().contains("private")) {
                        // A mounted non-removable volume wins at once. A mounted removable volume is
                        // only remembered, and only the last one seen is kept.
                        if (!isRemove) {
                            if (vPath != null && vState != null && vState.equals(Environment.MEDIA_MOUNTED)) {
                                external_path = vPath;
                                if (currentapiVersion > 18) {
                                    try {
                                        // As in getOfflineInnerCardStorage, index 0 of
                                        // getExternalFilesDirs replaces the volume path, keeping
                                        // the raw path if that lookup throws.
                                        external_path = context.getExternalFilesDirs(null)[0].getAbsolutePath();
                                    } catch (Exception e) {
                                        external_path = vPath;
                                    }
                                }
                                break;
                            }
                        } else if (Environment.MEDIA_MOUNTED.equals(vState)) {
                            path = vPath;
                            status = vState;
                        }
                    }
                }
                // Used only when no non-removable volume was mounted; for example, with a mounted
                // removable /storage/sdcard1 and an unmounted non-removable volume, external_path
                // stays null, path is /storage/sdcard1, and that raw path is returned without the
                // getExternalFilesDirs swap.
                if (external_path == null && path != null && status != null && status.equals(Environment.MEDIA_MOUNTED)) {
                    external_path = path;
                }
                // Null when no non-private volume is mounted; the fallback below is not used in
                // that case.
                return external_path;
            }
            catch (Exception e)
            {
            }
        }

        // Reached only below API 12 or after a reflection exception.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            external_path = Environment.getExternalStorageDirectory().toString();
        } else {
            external_path = null;
        }
        return external_path;
    }

    /**
     * Reads the map data path under the same API-dependent key that setCurrMapBaseStorage writes,
     * returning an empty string when unset.
     */
    public static String getMapBaseDBStorage(Context context) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        String PATH_FLAG = "map_base_path";
        if (currentapiVersion > 18) {
            PATH_FLAG = "map_base_path_v44";
        }

        String map_base_path = "";
        SharedPreferences sp = context.getSharedPreferences("base_path", Context.MODE_PRIVATE);
        map_base_path = sp.getString(PATH_FLAG, "");
        return map_base_path;
    }

    /**
     * Besides testing, a writable directory gets a .nomedia file created under it, so this check
     * has a side effect on disk. A length of 2 or less, such as null, "" or "/a", returns false
     * without touching the disk.
     */
    public static boolean getPathIsCanWrite(String mapBaseStorage) {
        if (mapBaseStorage != null && mapBaseStorage.length() > 2) {
            File file = new File(mapBaseStorage);
            if (file.isDirectory()) {
                if (file.canWrite()) {
                    createNoMediaFileIfNotExist(mapBaseStorage);
                    return true;
                }
            } 
        }
        return false;
    }

    /**
     * 判断 指定路径下的 .nomedia 文件是否存在 如果不存在创建 .nomedia 文件
     */
    public static void createNoMediaFileIfNotExist(String appFilePath) {
        try {
            // createNewFile needs the autonavi subdirectory to exist already; if it is missing, an
            // IOException is thrown, caught and printed, and nothing is created.
            File file = new File(appFilePath + "/autonavi/.nomedia");
            if (!file.exists()) {
                file.createNewFile();
            }
            long mtime = file.lastModified();
            Calendar cal = Calendar.getInstance();
            // Builds a fixed early point in time in the default time zone; the millisecond field
            // is not reset, so it keeps the current milliseconds.
            cal.set(1970, 0, 1, 8, 0, 0);
            cal.getTimeInMillis();
            long time = cal.getTimeInMillis();
            // Only moves the modification time backward to that point; a file already older keeps
            // its time.
            if (mtime > time) {
                file.setLastModified(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置地图数据存储路径
     */
    public static void setCurrMapBaseStorage(Context mContext, String map_base_path) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        String PATH_FLAG = "map_base_path";
        // Same key choice as getMapBaseDBStorage, so a path saved here is read back only on a
        // device on the same side of API 18.
        if (currentapiVersion > 18) {
            PATH_FLAG = "map_base_path_v44";
        }
        SharedPreferences sp = mContext.getSharedPreferences("base_path", Context.MODE_PRIVATE);
        sp.edit().putString(PATH_FLAG, map_base_path).commit();
    }

    /**
     * 枚举已挂载的内置和外置存储路径
     * 
     * @return 返回所有已挂载的存储路径
     */
    @TargetApi(19)
    @SuppressLint("NewApi")
    public static ArrayList<SdCardInfo> enumExternalInnerPath(Context mContext) {
        ArrayList<SdCardInfo> list = new ArrayList<SdCardInfo>();
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Below API 12 only the primary external storage is listed, labelled INNERCARD, and only
        // when mounted.
        if (currentapiVersion >= 12) {
            // If reflection throws partway, the volumes collected so far are returned, and there
            // is no primary-storage fallback, unlike the path lookups above.
            try
            {
                StorageManager mStorageManager = (StorageManager) mContext
                        .getSystemService(Context.STORAGE_SERVICE);
                Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
                Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
                Object[] Volumes = (Object[]) getVolumeList.invoke(mStorageManager);
                for (Object volume : Volumes) {
                    Method getPath = volume.getClass().getMethod("getPath");
                    String vPath = (String) getPath.invoke(volume);
                    String vState = (String) getVolumeState.invoke(mStorageManager, getPath.invoke(volume));
                    Method isRemovable = volume.getClass().getMethod("isRemovable");
                    boolean isRemove = (Boolean) isRemovable.invoke(volume);
                    // Unmounted volumes and those whose path or state is null are left out.
                    if (vPath != null && vState != null && vState.equals(Environment.MEDIA_MOUNTED)) {
                        // On API above 18 with more than one volume, a removable volume is
                        // recorded as the app directory at index 1 of getExternalFilesDirs, or as
                        // the raw volume path when that array has one entry.
                        if (Build.VERSION.SDK_INT > 18 && Volumes.length > 1 && isRemove) {
                            File[] files = mContext.getExternalFilesDirs(null);
                            SdCardInfo sdCard = null;
                            if (files.length > 1) {
                                String path = files[1].getAbsolutePath();
                                sdCard = new SdCardInfo(SDCardType.EXTERNALCARD,
                                        path);
                            } else if (files.length == 1) {
                                sdCard = new SdCardInfo(SDCardType.EXTERNALCARD,
                                        vPath);
                            }
                            list.add(sdCard);
                        } else {
                            // Otherwise the raw volume path is used, labelled by removability
                            // alone.
                            if (isRemove) {
                                SdCardInfo sdCard = new SdCardInfo(SDCardType.EXTERNALCARD,
                                        vPath);
                                list.add(sdCard);
                            } else {
                                SdCardInfo sdCard = new SdCardInfo(SDCardType.INNERCARD,
                                        vPath);
                                list.add(sdCard);
                            }
                            
                        }
                    }
                }

            }
            catch (Exception e)
            {
            }
        } else {
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
            if (sdCardExist) {
                File sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
                SdCardInfo sdCard = new SdCardInfo(SDCardType.INNERCARD,
                        sdDir.toString());
                list.add(sdCard);
            }
        }
        // Never null; may be empty when nothing is mounted.
        return list;
    }

    /**
     * Stores the flag in the same "base_path" preferences file as the storage paths, under its own
     * key.
     */
    public static void setClearDataOperation(Context context, boolean isClear) {
        String KEY = "clear_local_data";
        SharedPreferences sp = context.getSharedPreferences("base_path", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY, isClear).commit();
    }
}
