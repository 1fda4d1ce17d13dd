/*
 * Shows a short toast, and does nothing when the context is null or the text is null or empty.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {

    public static void show(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
