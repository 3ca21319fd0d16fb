// Stand-in for the host map app's central access point: context, account, pages, services, network and image binding.
package com.autonavi.common;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.autonavi.common.impl.PushAgent;
import com.autonavi.common.impl.RoundDrawableFactory;
import com.autonavi.common.impl.ShareController;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.host.HostActivity;
import com.autonavi.map.fragmentcontainer.NodeAlertDialogFragment;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.sdk.http.app.builder.ParamEntity;
import com.autonavi.sdk.location.LocationInstrument;
import com.autonavi.sdk.task.Priority;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class CC {
    public static final SyncManager syncManager = new SyncManager();
    private static final Account ACCOUNT = new Account();
    private static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();
    private static NodeFragment sTaskPage;
    private static Callback<Object> sTaskCallback;

    public static Application getApplication() {
        return ActivityThread.currentApplication();
    }

    public static Account getAccount() {
        return ACCOUNT;
    }

    public static Activity getTopActivity() {
        return HostActivity.top();
    }

    public static NodeFragment getLastFragment() {
        return HostActivity.last();
    }

    /** The stored position (map pixel x/y in preferences "location"), by default a fixed city centre. */
    public static GeoPoint getLatestPosition() {
        SharedPreferences sp = getApplication().getSharedPreferences("location", Context.MODE_PRIVATE);
        GeoPoint centre = new GeoPoint(116.397128, 39.916527);
        return new GeoPoint(sp.getInt("x", centre.x), sp.getInt("y", centre.y));
    }

    /** Registers a host service that getService hands out. */
    public static <T> void registerService(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }

    public static <T> Callback.Cancelable get(Callback<T> callback, ParamEntity param) {
        return new Request<T>(callback, param, false).start();
    }

    /** A GET as above; the priority only orders the host's task queue. */
    public static <T> Callback.Cancelable get(Callback<T> callback, ParamEntity param, Priority priority) {
        return get(callback, param);
    }

    public static <T> Callback.Cancelable post(Callback<T> callback, ParamEntity param) {
        return new Request<T>(callback, param, true).start();
    }

    /** Posts the fields to the URL (File values as multipart file parts). */
    public static <T> Callback.Cancelable post(Callback<T> callback, String url, Map<String, ?> fields) {
        return new Request<T>(callback, url, fields).start();
    }

    /** Downloads the URL; a Callback.ProgressCallback gets the body saved in the file at its save path. */
    public static <T> Callback.Cancelable get(Callback<T> callback, String url) {
        return new Request<T>(callback, url).start();
    }

    /** Opens the page as a task: its completeTask closes it and hands the result to the callback. */
    @SuppressWarnings("unchecked")
    public static <T> void startTask(Class<? extends NodeFragment> page, Callback<T> callback) {
        sTaskCallback = (Callback<Object>) callback;
        sTaskPage = HostActivity.open(page, null);
    }

    public static void completeTask(Object result) {
        Callback<Object> callback = sTaskCallback;
        if (callback != null) {
            sTaskCallback = null;
            HostActivity.close(sTaskPage);
            callback.callback(result);
        }
    }

    /** Shows the alert page the builder describes over the top page. */
    public static void startAlertDialogFragment(NodeAlertDialogFragment.Builder builder) {
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        bundle.putObject(NodeAlertDialogFragment.KEY_BUILDER, builder);
        HostActivity.open(NodeAlertDialogFragment.class, bundle, true);
    }

    public static void startFragment(Class<? extends NodeFragment> page) {
        HostActivity.open(page, null);
    }

    public static void startFragment(Class<? extends NodeFragment> page, NodeFragmentBundle bundle) {
        HostActivity.open(page, bundle);
    }

    public static void startFragment(Intent intent) {
        HostActivity.open(new NodeFragmentBundle(intent));
    }

    public static void startFragment(NodeFragmentBundle bundle) {
        HostActivity.open(bundle);
    }

    public static void open(Intent intent) {
        startFragment(intent);
    }

    /** Opens the page in place of the top page. */
    public static void replaceFragment(Class<? extends NodeFragment> page) {
        NodeFragment top = getLastFragment();
        HostActivity.open(page, null);
        HostActivity.close(top);
    }

    public static void closeTop() {
        NodeFragment top = getLastFragment();
        if (top != null) {
            top.finishFragment();
        }
    }

    public static void showTips(CharSequence text) {
        Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongTips(String text) {
        Toast.makeText(getApplication(), text, Toast.LENGTH_LONG).show();
    }

    public static void registerMergeDataListener(MergeDataListener listener) {
        syncManager.mListener = listener;
    }

    public static void bind(ImageView view, String url) {
        bind(view, url, null, 0, null);
    }

    public static void bind(ImageView view, String url, RoundDrawableFactory factory, int placeholder) {
        bind(view, url, factory, placeholder, null);
    }

    /** Shows the placeholder, then a local image file (path or file: URI); remote images are not fetched. */
    public static void bind(ImageView view, String url, RoundDrawableFactory factory, int placeholder, Callback<Drawable> callback) {
        if (placeholder > 0) {
            view.setImageResource(placeholder);
        }
        File file = new File(TextUtils.isEmpty(url) ? "" : String.valueOf(Uri.parse(url).getPath()));
        Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap == null) {
            if (callback != null) {
                callback.error(new FileNotFoundException(url), false);
            }
            return;
        }
        Drawable drawable = factory == null ? new BitmapDrawable(view.getResources(), bitmap) : factory.create(view.getResources(), bitmap);
        if (callback != null) {
            callback.callback(drawable);
        } else {
            view.setImageDrawable(drawable);
        }
    }

    public static class Ext {
        private static final PushAgent PUSH_AGENT = new PushAgent();

        public static PushAgent getPushAgent() {
            return PUSH_AGENT;
        }

        public static LocationInstrument getLocator() {
            return LocationInstrument.getInstance();
        }

        public static ShareController getShareController() {
            return new ShareController();
        }
    }
}
