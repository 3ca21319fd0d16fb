// Stand-in for the host map app's storage paths: app dirs and the base/offline paths kept in preferences "base_path".
package com.autonavi.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.autonavi.common.CC;

import java.io.File;
import java.util.ArrayList;

public class FileUtil {
    public static File getFilesDir() {
        return CC.getApplication().getFilesDir();
    }

    public static File getCacheDir() {
        return CC.getApplication().getCacheDir();
    }

    public static String getCurrentOfflineDataStorage(Context context) {
        return context.getSharedPreferences("base_path", Context.MODE_PRIVATE).getString("offline_data_storage", "");
    }

    /** Paths of the mounted storage volumes; null when there is none. */
    public static String[] enumExternalStroragePath(Context context) {
        ArrayList<String> paths = new ArrayList<String>();
        for (StorageVolume volume : ((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).getStorageVolumes()) {
            if (volume.getDirectory() != null) {
                paths.add(volume.getDirectory().getPath());
            }
        }
        return paths.isEmpty() ? null : paths.toArray(new String[paths.size()]);
    }

    public static String getMapBaseStorage(Context context) {
        return context.getSharedPreferences("base_path", Context.MODE_PRIVATE)
                .getString("map_base_path_v44", Environment.getExternalStorageDirectory().getPath());
    }
}
