// Stand-in for the host map app's search callback: a result, or an error (code 1 is a network error).
package com.autonavi.minimap.search.callback;

import com.autonavi.minimap.search.model.searchresult.SearchResult;

public abstract class AbsSearchCallBack {
    public void callback(SearchResult result) {
    }

    public void error(Throwable ex, boolean isCallbackError) {
    }

    public void error(int errorCode, String message) {
    }
}
