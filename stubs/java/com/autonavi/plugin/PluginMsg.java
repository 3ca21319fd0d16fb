// Stand-in for the host map app's plug-in message: target package, method name and data.
package com.autonavi.plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginMsg {
    final String mPackageName;
    final String mMethod;
    private final Map<String, Object> mData = new HashMap<String, Object>();

    public PluginMsg(String packageName, String method) {
        mPackageName = packageName;
        mMethod = method;
    }

    public void put(String key, Object value) {
        mData.put(key, value);
    }

    public Object get(String key) {
        return mData.get(key);
    }

    public Map<String, Object> getData() {
        return mData;
    }
}
