// Stand-in for the host map app's async callback: one result or one error, delivered on the main thread.
package com.autonavi.common;

public interface Callback<T> {
    void callback(T result);

    void error(Throwable ex, boolean callbackError);

    interface Cancelable {
        void cancel();
    }
}
