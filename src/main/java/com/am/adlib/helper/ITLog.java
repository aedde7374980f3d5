/*
 * Thin wrappers over android.util.Log that file every message of the ad library under the one tag
 * "ITAdLib".
 */
package com.am.adlib.helper;

import android.util.Log;

public final class ITLog {

    private static final String TAG = "ITAdLib";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
