// Stand-in for the host map app's HTTP requestor: sends a param object over HTTP on a worker thread and delivers the parsed result on the main thread.
package com.autonavi.common;

import com.autonavi.plugin.task.TaskManager;
import com.autonavi.sdk.http.app.ServerException;
import com.autonavi.sdk.http.app.builder.ParamEntity;

import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

class Request<T> implements Callback.Cancelable, Runnable {
    private final Callback<T> mCallback;
    private final URLBuilder mBuilder;
    private final boolean mPost;
    private volatile boolean mCancelled;

    Request(Callback<T> callback, ParamEntity param, boolean post) {
        mCallback = callback;
        mPost = post;
        try {
            mBuilder = param.getClass().getAnnotation(URLBuilder.Path.class).builder().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mBuilder.build(param);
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
            result = parse(resultType(mCallback.getClass()), fetch());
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

    private byte[] fetch() throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : mBuilder.getParams().entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        URL url = new URL(mPost ? mBuilder.getUrl() : mBuilder.getUrl() + "?" + query);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (mPost) {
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
            return property.parser().newInstance().parse(json);
        }
        return type.getConstructor(JSONObject.class).newInstance(json);
    }
}
