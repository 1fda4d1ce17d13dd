/* Stand-in for the Facebook SDK's FacebookSdk (com.facebook). */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
        // nothing to set up: there is no Facebook service to reach
    }
}
