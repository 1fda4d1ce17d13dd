/* Stand-in for the MelleRel framework's Toast wrapper (outside code, not served). */
package com.mellerel.bcore.platform.internal.common.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastCompat {

    private final Toast toast;

    private ToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(Toast.makeText(context, text, duration));
    }

    public void show() {
        toast.show();
    }
}
