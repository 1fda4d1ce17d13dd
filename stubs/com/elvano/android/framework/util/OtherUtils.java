/* Stand-in for the outside library's com.elvano.android.framework.util.OtherUtils: the device's web user agent. */
package com.elvano.android.framework.util;

import android.content.Context;
import android.webkit.WebSettings;

public final class OtherUtils {

    private OtherUtils() {
    }

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
