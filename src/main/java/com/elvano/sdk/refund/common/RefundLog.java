/*
 * Static logger tagging every line with RefundSdk; d, i and e always log, while debugLog logs only
 * once initAdLog has found the app debuggable.
 */
package com.elvano.sdk.refund.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Logger of the refund SDK; debugLog lines are written only for a debuggable app.
 */
public final class RefundLog {
    private static final String TAG = "RefundSdk";
    /**
     * False until initAdLog runs, so debugLog lines before it are dropped.
     */
    private static boolean sDebug;

    private RefundLog() {
    }

    public static void initAdLog(Context context) {
        sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String msg) {
        // String.valueOf hands the text null to Log for a null message instead of a null
        // reference.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void debugLog(String msg) {
        if (sDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
