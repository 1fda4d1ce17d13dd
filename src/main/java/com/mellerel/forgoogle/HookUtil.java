/*
 * Persists a purchase payload in the private preferences file "developerPayload" under "payload",
 * then reflectively reads the billing client's private mService field; the write is queued first,
 * so a reflection failure, which is only printed, does not lose the payload.
 */
package com.mellerel.forgoogle;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

public class HookUtil {

    /**
     * 保存payload，并读取BillingClient的mService字段
     */
    public static void doSetPayloadToBillingClient(Context context,Object billingClient, final String payload) {
        //通过SharedPreferences存储payload
        SharedPreferences sharedPreferences = context.getSharedPreferences("developerPayload",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("payload", payload).apply();
        try {

            Field serviceField = billingClient.getClass().getDeclaredField("mService");
            serviceField.setAccessible(true);
            serviceField.get(billingClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
