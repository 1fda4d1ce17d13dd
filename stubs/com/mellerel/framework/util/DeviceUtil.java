/*
 * Stand-in for the MelleRel framework's device ids (outside code, not served): the old id is the system's
 * ANDROID_ID, the new one a random id kept in the app's preferences.
 */
package com.mellerel.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtil {

    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceIDNew(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mellerel_device", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
