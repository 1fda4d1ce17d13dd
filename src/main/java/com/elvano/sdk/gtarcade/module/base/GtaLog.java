/*
 * Thin wrappers over android.util.Log under the tag "GtaLog"; String.valueOf turns a null message
 * into the text "null".
 */
package com.elvano.sdk.gtarcade.module.base;

import android.util.Log;

/**
 * SDK 日志
 */
public final class GtaLog {
    private static final String TAG = "GtaLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void debugLog(String msg) {
        // The separate tag "GtaLog-debug" lets these lines be filtered apart.
        Log.d(TAG + "-debug", String.valueOf(msg));
    }
}
