/*
 * Collects the Google pay plug-in's helpers behind one lazily created singleton, plus static
 * helpers for preferences and texts. The pay flow builds JSONObject parameter sets through the
 * json helper and reports each step through sendAnalysisPay, which flattens its arguments into a
 * map for PayHandler. Google results, order-creation codes and receipt-check statuses are each
 * mapped into their own range of one analytics code space. setParam builds the string map the SDK
 * server checks a receipt with, and isRefundOrderId spots re-issued refund pays by a customData
 * prefix. Null strings become empty strings in the maps, but drop their keys from the JSON sets.
 */
package com.mellerel.forgoogle;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.elvano.bcore.base.BCoreLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the Google pay plug-in: the extra pay functions it exposes, pay analytics, result-code
 * mapping, the receipt form sent to the SDK server, refund-order detection, preferences and texts.
 */
public class PluginBase {

    /** customData of a refund re-issue pay starts with this marker (RefundOrderManager strips it). */
    private static final String REFUND_ORDER_MARKER = "super_refund_new_oid=";

    /** Analytics codes: Google's response codes -3..8 map to 50000..50011, before USER_INFO_IS_NULL. */
    private static final int CHANNEL_RESULT_BASE = 50000;
    /**
     * A failed order creation is reported as 51000 plus its code and a failed receipt check as
     * 52000 plus its status, so each source keeps its own range; success from all three mappers is
     * reported as 1.
     */
    private static final int MELLEREL_ORDER_BASE = 51000;
    private static final int MELLEREL_ORDER_CONSUME_BASE = 52000;
    private static final int SUCCESS = 1;

    /**
     * Created on first use by getInstance; the synchronized getter keeps two threads from building
     * two instances.
     */
    private static PluginBase instance;

    public static synchronized PluginBase getInstance() {
        if (instance == null) {
            instance = new PluginBase();
        }
        return instance;
    }

    /** Public methods of GooglePayMellerelImpl the framework calls by name. */
    public static List<String> getPayFuncList() {
        // Arrays.asList gives a fixed-size list, so callers can't add or remove names; each entry
        // must match a method name exactly.
        return Arrays.asList("getProductsInfo", "getProductsInfos", "getProductsInfoJson", "getStoreReview", "getAPPStoreReview");
    }

    /**
     * Builds the pay request; a NaN or infinite amount makes JSONObject reject that put, so the
     * amount key is left out while the other keys stay.
     */
    public JSONObject getCallMellerelPayParams(float amount, String productId, String productName, String playerId, String areaId,
                                               String roleId, String vipLevel, String customData, int flipId) {
        return json("amount", amount, "productId", productId, "productName", productName, "playerId", playerId, "areaId", areaId,
                "roleId", roleId, "vipLevel", vipLevel, "customData", customData, "flipId", flipId);
    }

    /**
     * Same pattern for the order-creation request: fourteen pairs, and any null string leaves its
     * key out of the result.
     */
    public JSONObject getCallMellerelOrderParams(float amount, String playerId, String sdkId, String serverId, int flipId, String deviceId,
                                                 String productId, String productName, String roleId, String timeStamp, String customData,
                                                 String language, String country, String currency) {
        return json("amount", amount, "playerId", playerId, "sdkId", sdkId, "serverId", serverId, "flipId", flipId, "deviceId", deviceId,
                "productId", productId, "productName", productName, "roleId", roleId, "timeStamp", timeStamp, "customData", customData,
                "language", language, "country", country, "currency", currency);
    }

    public JSONObject getChannelProductidInfoParams(String productId) {
        return json("productId", productId);
    }

    /**
     * skuDetailsJson is stored as a plain string value, not as a nested object, so it is escaped
     * when the JSON is written out.
     */
    public JSONObject getCallChannelPayParams(String productId, String mellerelOrderId, String skuDetailsJson) {
        return json("productId", productId, "mellerelOrderId", mellerelOrderId, "skuDetails", skuDetailsJson);
    }

    /**
     * Reads the arguments as alternating key and value; a key that isn't a String makes the cast
     * throw ClassCastException, which is not caught. The i + 1 bound ignores a trailing key
     * without a value: five arguments give two pairs.
     */
    private static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            try {
                // A null value makes put remove the key rather than store it; a failing put is
                // printed and skipped so the remaining pairs are still added.
                json.put((String) keyValues[i], keyValues[i + 1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public void sendAnalysisPay(String eventName, String productId, String mellerelOrderId, String cpOrderId, JSONObject params,
                                String status, String msg, long spendTime) {
        // Delegates to the full overload with code 0.
        sendAnalysisPay(eventName, productId, mellerelOrderId, cpOrderId, params, status, msg, spendTime, 0);
    }

    /** Reports one pay step (code 0: the step was only started) through PayHandler.sendAnalysisPayData. */
    public void sendAnalysisPay(String eventName, String productId, String mellerelOrderId, String cpOrderId, JSONObject params,
                                String status, String msg, long spendTime, int code) {
        // Each string field except eventName goes through nonNull, so those map values are never
        // null; params becomes its JSON text, or an empty string when absent.
        Map<String, Object> data = new HashMap<>();
        data.put("event_name", eventName);
        data.put("product_id", nonNull(productId));
        data.put("mellerel_order_id", nonNull(mellerelOrderId));
        data.put("cp_order_id", nonNull(cpOrderId));
        data.put("params", params == null ? "" : params.toString());
        data.put("status", nonNull(status));
        data.put("msg", nonNull(msg));
        data.put("spend_time", spendTime);
        data.put("code", code);
        // time is taken here, at report time, in milliseconds; spend_time is whatever duration the
        // caller passed.
        data.put("time", System.currentTimeMillis());
        data.put(Constants.VERSION, Constants.VERSIONCODE);
        PayHandler.getInstance().sendAnalysisPayData(data);
    }

    public void setlog(String level, String msg) {
        // Only the exact level "error" logs as an error; any other level, null included, logs as
        // debug.
        if ("error".equals(level)) {
            BCoreLog.e(msg);
        } else {
            BCoreLog.d(msg);
        }
    }

    /** Google BillingResponseCode (or 0/4 for purchased/pending) to the analytics code. */
    public int getChannelResultCode(int code) {
        // OK is checked first, so 0 maps to 1, and the 50003 that the range formula would give for
        // 0 is never returned.
        if (code == BillingClient.BillingResponseCode.OK) {
            return SUCCESS;
        }
        // SERVICE_TIMEOUT is -3 and ITEM_NOT_OWNED is 8; any code outside that range, for example
        // 12, maps to Constants.CHANNEL_RESULT_ERROR.
        if (code < BillingClient.BillingResponseCode.SERVICE_TIMEOUT || code > BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            return Constants.CHANNEL_RESULT_ERROR;
        }
        // Shifts the range so -3 lands on 50000: USER_CANCELED (1) gives 50000 + 1 + 3 = 50004,
        // and ITEM_ALREADY_OWNED (7) gives 50010.
        return CHANNEL_RESULT_BASE + code - BillingClient.BillingResponseCode.SERVICE_TIMEOUT;
    }

    /** Code of the SDK server's order creation to the analytics code. */
    public int getMellerelOrderCode(int code) {
        // Only 1 passes through unchanged; code 0 gives 51000 and code -2 gives 50998.
        return code == SUCCESS ? SUCCESS : MELLEREL_ORDER_BASE + code;
    }

    /** Status of the SDK server's receipt check (-1: no answer) to the analytics code. */
    public int getMellerelOrderConsumeCode(int status) {
        // A status of 0 gives 52000, and the no-answer status -1 gives 51999.
        return status == SUCCESS ? SUCCESS : MELLEREL_ORDER_CONSUME_BASE + status;
    }

    public boolean isRefundOrderId(String customData) {
        // Null or empty customData is never a refund order; the test is a case-sensitive prefix
        // match, so the marker must sit at the very start.
        return !TextUtils.isEmpty(customData) && customData.startsWith(REFUND_ORDER_MARKER);
    }

    /**
     * The form the SDK server checks a receipt with. order_id and the customDataKey field hold the SDK
     * order id (the purchase's obfuscated account id), transaction_id the Google order id;
     * autoRenewing is "1"/"2" (renewing or not) only for subscriptions, which PayHandler acknowledges.
     */
    public Map<String, String> setParam(String receipt, String sign, String userId, String serverId, String channelId, String amount,
                                        String deviceId, String roleId, String productName, String customData, String isSandbox,
                                        String osdkConfId, String paymentSdkId, String productId, String transactionId,
                                        String customDataKey, boolean autoRenewing, boolean hasAutoRenewing) {
        // Each value goes through nonNull, so every key below reaches the server, possibly with an
        // empty value.
        Map<String, String> map = new HashMap<>();
        map.put(Constants.RECEIPT, nonNull(receipt));
        map.put(Constants.SIGN, nonNull(sign));
        map.put(Constants.USER_ID, nonNull(userId));
        map.put(Constants.SERVER_ID, nonNull(serverId));
        map.put(Constants.CHANNEL_ID, nonNull(channelId));
        map.put(Constants.AMOUNT, nonNull(amount));
        map.put(Constants.DEVICE_ID, nonNull(deviceId));
        map.put(Constants.GAME_ROLE_ID, nonNull(roleId));
        map.put(Constants.PRODUCT_NAME, nonNull(productName));
        // customData is written twice, under the caller-chosen key and under ORDER_ID; if
        // customDataKey equals Constants.ORDER_ID, both puts land on one entry.
        map.put(customDataKey, nonNull(customData));
        map.put(Constants.ORDER_ID, nonNull(customData));
        map.put(Constants.IS_SANDBOX, nonNull(isSandbox));
        map.put(Constants.OSDK_CONF_ID, nonNull(osdkConfId));
        map.put(Constants.PAYMENT_SDK_ID, nonNull(paymentSdkId));
        map.put(Constants.PRODUCT_ID, nonNull(productId));
        map.put(Constants.TEANSACTION_ID, nonNull(transactionId));
        map.put(Constants.VERSION, Constants.VERSIONCODE);
        // Without hasAutoRenewing the key is absent and the autoRenewing flag is ignored.
        if (hasAutoRenewing) {
            map.put(Constants.AUTORENEWING, autoRenewing ? "1" : "2");
        }
        return map;
    }

    /**
     * Maps null to an empty string and returns every other value as is, empty strings included.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public static String getSpString(Context context, String file, String key) {
        // A missing key yields an empty string, which callers can't tell apart from a stored empty
        // value.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveSpString(Context context, String file, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // getSpString sees the value right away.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Text in the player's language from the googlestring assets. */
    public static String getString(Context context, String key) {
        return LanguageReader.getInstance().getString(context, key);
    }
}
