/* Stand-in for the MelleRel framework's string helpers (outside code, not served). */
package com.mellerel.framework.util;

import android.util.Log;

public class StringUtil {

    public static String getStackMsg(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
