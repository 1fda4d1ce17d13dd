/* Stand-in for the bcore logger of the MelleRel framework (outside code, not served). */
package com.elvano.bcore.base;

import android.util.Log;

public class BCoreLog {

    private static final String TAG = "BCore";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
