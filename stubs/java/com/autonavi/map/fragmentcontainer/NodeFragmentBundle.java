// Stand-in for the host map app's page arguments: named values, and for pages opened by action the intent naming them.
package com.autonavi.map.fragmentcontainer;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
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

    public NodeFragmentBundle(NodeFragmentBundle other) {
        mIntent = other.mIntent;
        mValues.putAll(other.mValues);
    }

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    /** The value when it is a String, else null (as Bundle does). */
    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void putObject(String key, Object value) {
        mValues.put(key, value);
    }

    public Object getObject(String key) {
        return mValues.get(key);
    }

    public Object get(String key) {
        return mValues.get(key);
    }

    public void putSerializable(String key, Serializable value) {
        mValues.put(key, value);
    }

    public Serializable getSerializable(String key) {
        Object value = mValues.get(key);
        return value instanceof Serializable ? (Serializable) value : null;
    }

    public boolean containsKey(String key) {
        return mValues.containsKey(key);
    }

    public void remove(String key) {
        mValues.remove(key);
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
