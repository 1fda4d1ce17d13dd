/*
 * Stand-in for the platform request helpers (outside code, not served): the game product id -> Google
 * product id map of a scheme, fetched off the main thread from MelleRelUrlManager.PRODUCT_LIST_URL and
 * answered on the main looper ({} when the request fails).
 */
package com.elvano.su.platform.utils;

import android.os.Handler;
import android.os.Looper;

import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelUrlManager;

import org.json.JSONObject;

import java.util.Collections;

public class RequestUtils {

    public interface IProductCallback {
        void onFinish(JSONObject object);
    }

    public static void getProductId(final String schemeId, final IProductCallback callback) {
        new Thread(() -> {
            JSONObject answer = new MelleRelHttpApi().sendSync(MelleRelHttpApi.MelleRelHttpMethod.GET,
                    MelleRelUrlManager.PRODUCT_LIST_URL, Collections.singletonMap("scheme_id", schemeId));
            final JSONObject result = answer == null ? new JSONObject() : answer;
            new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(result));
        }).start();
    }
}
