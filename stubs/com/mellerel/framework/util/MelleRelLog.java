/* Stand-in for the MelleRel framework's logger (outside code, not served). */
package com.mellerel.framework.util;

import android.util.Log;

public class MelleRelLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
