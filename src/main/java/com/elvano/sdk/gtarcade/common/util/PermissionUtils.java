/*
 * Thin wrappers over the storage-permission check in Tools and the AndroidX rationale query; both
 * need an Activity.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class PermissionUtils {

    /**
     * 是否已有存储权限
     */
    public static boolean checkExternalStorage(Activity activity) {
        return Tools.checkPermission(activity);
    }

    /**
     * 是否还可以向用户说明并再次申请该权限
     */
    public static boolean checkShow(Activity activity, String permission) {
        // False both before the first request and after the user chose not to be asked again, so
        // this alone cannot tell those two cases apart.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
