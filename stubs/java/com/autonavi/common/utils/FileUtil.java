// Stand-in for the host map app's file helper: base storage and cache paths, asset copies, plain file writes and deletes.
package com.autonavi.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    public static String getMapBaseStorage(Context context) {
        return com.autonavi.common.util.FileUtil.getMapBaseStorage(context);
    }

    public static String getCacheDir() {
        return com.autonavi.common.util.FileUtil.getCacheDir().getPath();
    }

    /** Copies the asset at the path to the file. */
    public static void copy(Context context, String assetPath, File file) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
    }

    /** Writes the text (UTF-8) to the file, making its folder. */
    public static void writeTextFile(File file, String text) {
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            CatchExceptionUtil.normalPrintStackTrace(e);
        }
    }

    /** Deletes a file or a folder with its contents. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
