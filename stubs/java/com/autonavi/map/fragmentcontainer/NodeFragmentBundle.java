// Stand-in for the host map app's page arguments: named values, and for pages opened by action the intent naming them.
package com.autonavi.map.fragmentcontainer;

import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class NodeFragmentBundle {
    private final Map<String, Object> mValues = new LinkedHashMap<String, Object>();
    private Intent mIntent;

    public NodeFragmentBundle() {
    }

    public NodeFragmentBundle(String action, String packageName) {
        mIntent = new Intent(action).setPackage(packageName);
    }

    public NodeFragmentBundle(Intent intent) {
        mIntent = intent;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                mValues.put(key, extras.get(key));
            }
        }
    }

    /** The intent (action, package, data) the page was asked for by; null for pages opened by class. */
    public Intent getIntent() {
        return mIntent;
    }

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        if (mIntent != null) {
            text.append(mIntent.getAction() == null ? "" : mIntent.getAction() + "\n");
            text.append(mIntent.getDataString() == null ? "" : mIntent.getDataString() + "\n");
        }
        for (Map.Entry<String, Object> e : mValues.entrySet()) {
            text.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        }
        return text.toString();
    }
}
