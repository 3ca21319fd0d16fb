// Stand-in for the host map app's HTTP requestor: sends a param object over HTTP on a worker thread (fails without a connected network) and delivers the parsed result on the main thread.
package com.autonavi.common;

import com.autonavi.common.utils.NetworkUtil;
import com.autonavi.minimap.net.manager.callback.SNSBaseCallback;
import com.autonavi.plugin.task.TaskManager;
import com.autonavi.sdk.http.app.ServerException;
import com.autonavi.sdk.http.app.builder.ParamEntity;
import com.autonavi.sdk.http.cache.HttpCacheEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class Request<T> implements Callback.Cancelable, Runnable {
    private final Callback<T> mCallback;
    private final String mUrl;
    private final Map<String, ?> mFields;
    private final boolean mPost;
    private volatile boolean mCancelled;
    private boolean mCacheChecked;

    Request(Callback<T> callback, ParamEntity param, boolean post) {
        mCallback = callback;
        mPost = post;
        URLBuilder builder;
        try {
            builder = param.getClass().getAnnotation(URLBuilder.Path.class).builder().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        builder.build(param);
        mUrl = builder.getUrl();
        mFields = builder.getParams();
    }

    /** A GET of the URL; a ProgressCallback gets the body saved as a file. */
    Request(Callback<T> callback, String url) {
        mCallback = callback;
        mPost = false;
        mUrl = url;
        mFields = new HashMap<String, String>();
    }

    /** A POST of the fields to the URL; File values are sent as multipart file parts. */
    Request(Callback<T> callback, String url, Map<String, ?> fields) {
        mCallback = callback;
        mPost = true;
        mUrl = url;
        mFields = fields;
    }

    Request<T> start() {
        TaskManager.run(this);
        return this;
    }

    @Override
    public void cancel() {
        mCancelled = true;
    }

    @Override
    public void run() {
        Object result = null;
        Throwable error = null;
        try {
            File cache = mCallback instanceof Callback.CacheCallback && !mPost ? cacheFile() : null;
            if (cache != null && cache.isFile() && !mCacheChecked) {
                checkCache(parse(resultType(mCallback.getClass()), Files.readAllBytes(cache.toPath())), cache.lastModified());
                return;
            }
            if (NetworkUtil.getCheckNetWork(CC.getApplication()) == 0) {
                throw new IOException("no network");
            }
            if (mCallback instanceof Callback.ProgressCallback) {
                result = download((Callback.ProgressCallback) mCallback);
            } else {
                byte[] body = fetch();
                JSONObject answer = mCallback instanceof SNSBaseCallback ? new JSONObject(new String(body, "UTF-8")) : null;
                if (answer != null && answer.optInt("code") != 1) {
                    throw new ServerException(answer.optInt("code"), answer.optString("message"));
                }
                result = parse(resultType(mCallback.getClass()), body);
                if (mCallback instanceof Callback.PrepareCallback) {
                    result = ((Callback.PrepareCallback) mCallback).prepare(result);
                }
                if (cache != null) {
                    cache.getParentFile().mkdirs();
                    Files.write(cache.toPath(), body);
                }
            }
        } catch (Exception e) {
            error = e;
        }
        final Object finalResult = result;
        final Throwable finalError = error;
        TaskManager.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (mCancelled) {
                    return;
                }
                if (finalError != null) {
                    mCallback.error(finalError, false);
                } else {
                    mCallback.callback((T) finalResult);
                }
            }
        });
    }

    /** The stored answer goes to the callback on the main thread; the network is asked only when it is not fresh. */
    private void checkCache(final Object data, final long lastModified) {
        TaskManager.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                mCacheChecked = true;
                if (!mCancelled && !((Callback.CacheCallback<Object>) mCallback).cache(data, new HttpCacheEntry(lastModified))) {
                    TaskManager.run(Request.this);
                }
            }
        });
    }

    /** The app's cache file of this GET, named by the digest of its URL and params. */
    private File cacheFile() throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest((mUrl + mFields).getBytes("UTF-8"));
        return new File(CC.getApplication().getCacheDir(), "http/" + String.format("%032x", new BigInteger(1, md5)));
    }

    /** Saves the body in the file at the callback's save path, telling the progress on the main thread. */
    private File download(final Callback.ProgressCallback progress) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new ServerException(conn.getResponseCode(), conn.getResponseMessage() + " " + mUrl);
        }
        final long total = conn.getContentLengthLong();
        File file = new File(progress.getSavePath());
        file.getParentFile().mkdirs();
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        long current = 0;
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
            current += n;
            final long done = current;
            TaskManager.post(new Runnable() {
                @Override
                public void run() {
                    progress.onLoading(total, done);
                }
            });
        }
        out.close();
        in.close();
        return file;
    }

    private byte[] fetch() throws Exception {
        StringBuilder query = new StringBuilder();
        boolean multipart = false;
        for (Map.Entry<String, ?> e : mFields.entrySet()) {
            multipart |= e.getValue() instanceof File;
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        URL url = new URL(mPost ? mUrl : mUrl + "?" + query);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (mPost && multipart) {
            String boundary = "----standin" + System.nanoTime();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            for (Map.Entry<String, ?> e : mFields.entrySet()) {
                boolean file = e.getValue() instanceof File;
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\""
                        + (file ? "; filename=\"" + ((File) e.getValue()).getName() + "\"" : "") + "\r\n\r\n").getBytes("UTF-8"));
                out.write(file ? Files.readAllBytes(((File) e.getValue()).toPath()) : String.valueOf(e.getValue()).getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
        } else if (mPost) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(query.toString().getBytes("UTF-8"));
            out.close();
        }
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new ServerException(conn.getResponseCode(), conn.getResponseMessage() + " " + url);
        }
        return conn.getInputStream().readAllBytes();
    }

    /** The T of the callback's Callback<T> (or BaseCallback<T>) supertype; JSONObject when not declared. */
    private static Class<?> resultType(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            ArrayList<Type> supers = new ArrayList<Type>(Arrays.asList(c.getGenericInterfaces()));
            supers.add(c.getGenericSuperclass());
            for (Type t : supers) {
                if (t instanceof ParameterizedType && Callback.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof ParameterizedType) {
                        arg = ((ParameterizedType) arg).getRawType();
                    }
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return JSONObject.class;
    }

    private static Object parse(Class<?> type, byte[] body) throws Exception {
        if (type == byte[].class) {
            return body;
        }
        String text = new String(body, "UTF-8");
        if (type == String.class) {
            return text;
        }
        JSONObject json = new JSONObject(text);
        if (type.isAssignableFrom(JSONObject.class)) {
            return json;
        }
        URLBuilder.ResultProperty property = type.getAnnotation(URLBuilder.ResultProperty.class);
        if (property != null) {
            return property.parser().newInstance().parse(property.value().length() == 0 ? json : json.optJSONObject(property.value()));
        }
        return type.getConstructor(JSONObject.class).newInstance(json);
    }
}
