/*
 * Stand-in for the MelleRel framework's platform HTTP calls (outside code, not served): order creation on
 * the SDK server (MelleRelUrlManager.ORDER_CREATE_URL), run off the main thread, answered on the main looper.
 * The server answers JSON {code, msg, order_id, rel_pid}; the callback gets (code, that JSON, order_id).
 */
package com.mellerel.bcore.platform.internal;

import android.os.Handler;
import android.os.Looper;

import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelUrlManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PlatformHttp {

    public static void getOrderId(float amount, String accountId, String sdkId, String serverId, int flipId,
                                  String deviceId, String productId, String productName, String roleId,
                                  String timestamp, String customData, String language, String country,
                                  String currency, final IOrderCallback callback) {
        final Map<String, String> form = new HashMap<>();
        form.put("amount", String.valueOf(amount));
        form.put("user_id", accountId);
        form.put("payment_sdk_id", sdkId);
        form.put("server_id", serverId);
        form.put("channel_id", String.valueOf(flipId));
        form.put("device_id", deviceId);
        form.put("product_id", productId);
        form.put("product_name", productName);
        form.put("game_role_id", roleId);
        form.put("time", timestamp);
        form.put("custom_data", customData);
        form.put("language", language);
        form.put("country", country);
        form.put("currency", currency);
        new Thread(() -> {
            JSONObject answer = new MelleRelHttpApi().sendSync(MelleRelHttpApi.MelleRelHttpMethod.POST,
                    MelleRelUrlManager.ORDER_CREATE_URL, form);
            int code = answer == null ? -1 : answer.optInt("code", -1);
            String message = answer == null ? "{\"msg\":\"network error\"}" : answer.toString();
            String orderId = answer == null ? "" : answer.optString("order_id");
            new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(code, message, orderId));
        }).start();
    }
}
