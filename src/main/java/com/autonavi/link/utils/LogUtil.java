/*
 * Three static methods take a tag and a message and return without doing anything.
 */
package com.autonavi.link.utils;

public final class LogUtil {

    public static final void d(String tag, String msg) {
    }

    public static final void e(String tag, String msg) {
    }

    public static final void i(String tag, String msg) {
    }

}
