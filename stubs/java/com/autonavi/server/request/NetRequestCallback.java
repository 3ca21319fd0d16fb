// Stand-in for the host map app's request callback: parses the JSON answer into the given answer object for the callback.
package com.autonavi.server.request;

import com.autonavi.common.Callback;
import com.autonavi.server.GetInputSuggestionResponser;

import org.json.JSONObject;

public class NetRequestCallback<T extends GetInputSuggestionResponser> implements Callback<JSONObject> {
    private final T mResponser;
    private final Callback<T> mCallback;

    public NetRequestCallback(T responser, Callback<T> callback) {
        mResponser = responser;
        mCallback = callback;
    }

    @Override
    public void callback(JSONObject result) {
        mResponser.parse(result);
        mCallback.callback(mResponser);
    }

    @Override
    public void error(Throwable ex, boolean callbackError) {
        mCallback.error(ex, callbackError);
    }
}
