// Stand-in for the host map app's request callback: errors arrive as ServerException.
package com.autonavi.sdk.http.app;

import com.autonavi.common.Callback;

public abstract class BaseCallback<T> implements Callback<T> {
    public abstract void error(ServerException ex);

    @Override
    public void error(Throwable ex, boolean callbackError) {
        if (ex instanceof ServerException) {
            error((ServerException) ex);
        } else {
            ServerException error = new ServerException(-1, String.valueOf(ex));
            error.initCause(ex);
            error(error);
        }
    }
}
