// Stand-in for the host map app's plug-in message callback.
package com.autonavi.plugin;

import java.util.Map;

public interface MsgCallback {
    void callback(Map<String, Object> result);

    void error(Throwable ex, boolean callbackError);
}
