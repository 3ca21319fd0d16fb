// Stand-in for the host map app's user plug-in: its camera page captures a photo (through the device's camera) for the caller's request code.
package com.autonavi.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.autonavi.common.Callback;
import com.autonavi.plugin.PluginMsg;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Controller {
    private File mPhoto;
    private Callback<Object> mCallback;

    /** Opens the camera for the activity's request code "cameraCode"; the photo goes to the "folder" on the storage. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> start3rdCamera(PluginMsg msg) {
        mPhoto = new File(new File(Environment.getExternalStorageDirectory(), (String) msg.get("folder")), System.currentTimeMillis() + ".jpg");
        mCallback = (Callback<Object>) msg.get("callback");
        ((Activity) msg.get("activity")).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhoto)), (Integer) msg.get("cameraCode"));
        return null;
    }

    /** The photo taken (camera_pic_path) and the direction the camera faced (shooted_orientation, degrees from north). */
    public Map<String, Object> on3rdCameraActivityResult(PluginMsg msg) {
        mCallback.callback(mPhoto);
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("camera_pic_path", mPhoto.getPath());
        result.put("shooted_orientation", 0);
        return result;
    }
}
