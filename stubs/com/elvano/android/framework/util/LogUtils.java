/* Stand-in for the outside library's com.elvano.android.framework.util.LogUtils: its logger, over android.util.Log. */
package com.elvano.android.framework.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "framework";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void v(String msg, Throwable tr) {
        Log.v(TAG, String.valueOf(msg), tr);
    }
}
