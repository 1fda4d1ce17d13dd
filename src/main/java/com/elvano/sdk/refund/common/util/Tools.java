package com.elvano.sdk.refund.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvano.android.framework.crypt.Md5;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.refund.constant.Constants;

import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers of the refund SDK.
 */
public final class Tools {

    private Tools() {
    }

    /**
     * A string resource of the app by name; "" when there is none.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 when no resource has that name.
        return id == 0 ? "" : context.getString(id);
    }

    public static String getSpString(Context context, String file, String key) {
        // Returns "" when the key is absent.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void hideKeyboard(Activity activity) {
        // Falls back to the decor view so a window token exists even when nothing has focus.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Adds the common fields (time, sdk_version) and "sign": md5 of the sorted "key=value" pairs
     * joined by '&' followed by the key. Call after every other field is added.
     */
    public static void completeRequest(Context context, RequestParams params, String key) {
        // Time is in seconds.
        params.addBodyParameter("time", String.valueOf(System.currentTimeMillis() / 1000));
        params.addBodyParameter("sdk_version", Constants.SDK_VERSION);
        StringBuilder plain = new StringBuilder();
        // TreeMap sorts by key, so the plain text does not depend on insertion order. For example,
        // b=2 and a=1 give "a=1&b=2". time and sdk_version are included; fields added after this
        // call are not.
        for (Map.Entry<String, String> e : new TreeMap<>(params.getBodyParams()).entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        // The key is appended directly, with no '&' before it, e.g. "a=1&b=2" + key.
        params.addBodyParameter("sign", Md5.getMD5(plain + key));
    }

    public static String toString(Map<String, Object> map) {
        return String.valueOf(map);
    }
}
