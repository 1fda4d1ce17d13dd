/*
 * Routes each key to one of three SharedPreferences files: the config and language-dir keys to the
 * config file, the sequence key to the important file, and every other key to the normal file.
 * Reads and writes pick the file the same way, so a key is found where it was saved. Writes use
 * apply, so they return before the data reaches disk.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvano.sdk.gtarcade.constant.Constants;

/**
 * 本地保存: 配置 (gtarcade_config, language_dir) 与请求计数 (sequence) 各自一个文件，其余 (会话) 在
 * 普通文件中，clear 只清普通文件
 */
public final class PreferenceTools {

    private static SharedPreferences get(Context context, String key) {
        String name = Constants.PREFERENCE_NORMAL;
        if (Constants.KEY_CONFIG.equals(key) || Constants.KEY_LANGUAGE_DIR.equals(key)) {
            name = Constants.PREFERENCE_CONFIG;
        } else if (Constants.KEY_SEQUENCE.equals(key)) {
            name = Constants.PREFERENCE_IMPORTANT;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as "", and getInt below reads one as 0, so a stored empty string or
        // zero cannot be told from no value.
        return get(context, key).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        get(context, key).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return get(context, key).getInt(key, 0);
    }

    public static void saveInt(Context context, String key, int value) {
        get(context, key).edit().putInt(key, value).apply();
    }

    /**
     * Only the normal file is wiped; the config, the language dir and the sequence count survive.
     */
    public static void clear(Context context) {
        context.getSharedPreferences(Constants.PREFERENCE_NORMAL, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
