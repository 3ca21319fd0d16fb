// Stand-in for the host map app's async callback: one result or one error, delivered on the main thread.
package com.autonavi.common;

import com.autonavi.sdk.http.cache.HttpCacheEntry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface Callback<T> {
    void callback(T result);

    void error(Throwable ex, boolean callbackError);

    interface Cancelable {
        void cancel();
    }

    /** Gets a stored answer of the same request first; true when it is fresh enough to skip the network. */
    interface CacheCallback<T> {
        boolean cache(T data, HttpCacheEntry entry);
    }

    /** Turns the raw answer into the result on the worker thread. */
    interface PrepareCallback<Raw, Result> extends Callback<Result> {
        Result prepare(Raw raw);
    }

    /** A download into the file at getSavePath, told of its progress. */
    interface ProgressCallback {
        void onLoading(long total, long current);

        String getSavePath();
    }

    interface LoadingCallBack {
        String getLoadingMessage();
    }

    /** Marks a callback method the host runs while showing its loading indicator. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface Loading {
    }
}
