/*
 * Wraps one BillingClient in a lazily created singleton for the plug-in's Google purchases.
 * getbindService must run first: it builds the client, wires purchase updates to the stored
 * BillingUpdatesListener and starts connecting. Every later request goes through
 * executeServiceRequest, which runs it on a ready client or reconnects first, and can tell a
 * BillingPayListener whether billing is usable. initiatePurchaseFlow records product, SDK order
 * id, start time and SKU JSON for reading back through the getters, and ownedItems hands
 * unconsumed purchases to PayHandler as lost orders.
 */
package com.mellerel.forgoogle;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.elvano.bcore.base.BCoreLog;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.ProgressBarUtil;

import java.util.List;
import java.util.Map;

/**
 * Google Play Billing (4.0.0) for the plug-in: connection, SKU queries, purchase flow, owned items,
 * acknowledge and consume. It remembers the purchase in progress for the purchase callback.
 */
public class BillingManager {

    /** Setup answer before the first connection attempt has finished. */
    private static final int BILLING_MANAGER_NOT_INITIALIZED = -100;

    private static BillingManager instance;

    /**
     * Null before getbindService and after destroy; in that state executeServiceRequest skips the
     * request and reports SERVICE_DISCONNECTED to a payListener if one is given.
     */
    private BillingClient billingClient;
    /**
     * Replaced by each getbindService call; told of successful setups, and the purchase listener
     * built with the client reads this field at callback time, so updates reach the latest
     * listener even though the client is built once.
     */
    private BillingUpdatesListener billingUpdatesListener;
    /**
     * Last setup answer; stays -100 until the first attempt reports, and is what a payListener
     * receives after a reconnect.
     */
    private int billingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    /**
     * State of the most recent purchase flow, overwritten by each initiatePurchaseFlow call before
     * the launch, so it describes the last attempt whether or not the flow opened.
     */
    private String productId;
    private String payMellerelOrderId;
    private long payMellerelOrderIdTime;
    private String skuDetailsJson;

    /**
     * Receives setup success and every purchase update from the client; consume results are
     * declared here for its users.
     */
    public interface BillingUpdatesListener {
        void billingClientSetupFinishedCallback();

        void consumeFinishedCallback(BillingResult billingResult, String purchaseToken);

        void purchasesUpdatedCallback(BillingResult billingResult, List<Purchase> purchases);
    }

    /** Told whether billing can be used before the SKU query of a pay. */
    public interface BillingPayListener {
        void billingFinish(int code);
    }

    /**
     * Synchronized so two threads calling at first use still get one manager.
     */
    public static synchronized BillingManager getInstece() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public void getbindService(Activity activity, BillingUpdatesListener listener) {
        billingUpdatesListener = listener;
        // The client is built only once per manager; later calls reuse it and only reconnect.
        // Billing 4 requires enablePendingPurchases before build, which otherwise throws.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .enablePendingPurchases()
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                            billingUpdatesListener.purchasesUpdatedCallback(billingResult, purchases);
                        }
                    })
                    .build();
        }
        // Starts connecting on every call, even with an existing client; the result is logged and
        // stored, with no follow-up work.
        startServiceConnection(null);
    }

    public BillingUpdatesListener getBillingUpdatesListener() {
        return billingUpdatesListener;
    }

    private void startServiceConnection(final Runnable onFinished) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Stored before any callback runs so onFinished and later payListeners read the
                // fresh value.
                billingClientResponseCode = billingResult.getResponseCode();
                BCoreLog.d("谷歌支付连接结果 code = " + billingClientResponseCode + " ,msg = " + billingResult.getDebugMessage());
                // Only a successful setup is announced to the updates listener; failures are just
                // logged and stored.
                if (billingClientResponseCode == BillingClient.BillingResponseCode.OK && billingUpdatesListener != null) {
                    billingUpdatesListener.billingClientSetupFinishedCallback();
                }
                // onFinished runs on success and failure alike and decides from
                // billingClientResponseCode.
                if (onFinished != null) {
                    onFinished.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; the next request finds the client not ready and
                // reconnects through executeServiceRequest.
                BCoreLog.d("谷歌支付连接断开");
            }
        });
    }

    /**
     * Runs the request on a ready client, else after a new connection attempt; a request on a client
     * that could not connect gets the client's own error answer. payListener first learns the state.
     */
    private void executeServiceRequest(final Runnable request, final BillingPayListener payListener) {
        if (billingClient == null) {
            BCoreLog.d("谷歌支付未初始化");
            if (payListener != null) {
                payListener.billingFinish(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
            }
            return;
        }
        // On a ready client the payListener hears OK and the request then runs synchronously on
        // the calling thread.
        if (billingClient.isReady()) {
            if (payListener != null) {
                payListener.billingFinish(BillingClient.BillingResponseCode.OK);
            }
            request.run();
            return;
        }
        // With a payListener, a non-OK setup code is reported and the request dropped; without
        // one, the request runs after the attempt whatever its result.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                if (payListener != null) {
                    payListener.billingFinish(billingClientResponseCode);
                    if (billingClientResponseCode != BillingClient.BillingResponseCode.OK) {
                        return;
                    }
                }
                request.run();
            }
        });
    }

    /**
     * Defaults the query to in-app products.
     */
    public void getGoogleSkusInfo(List<String> skuList, SkuDetailsResponseListener listener) {
        getGoogleSkusInfo(skuList, BillingClient.SkuType.INAPP, listener);
    }

    public void getGoogleSkusInfo(List<String> skuList, String type, SkuDetailsResponseListener listener) {
        getGoogleSkusInfo(skuList, type, listener, null);
    }

    /**
     * The only overload taking a payListener; the pay path uses it to learn whether billing is
     * usable before SKU details arrive in listener.
     */
    public void getGoogleSkusInfo(List<String> skuList, String type, final SkuDetailsResponseListener listener, BillingPayListener payListener) {
        final SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(type).build();
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                billingClient.querySkuDetailsAsync(params, listener);
            }
        }, payListener);
    }

    /** Launches Google's purchase flow; the SDK order id goes as obfuscated account id, the role as profile. */
    public void initiatePurchaseFlow(final Activity activity, final SkuDetails skuDetails, final String sdkOrderId, final String roleId) {
        // Recorded before readiness is known, so these fields change even if the launch never
        // happens.
        productId = skuDetails.getSku();
        payMellerelOrderId = sdkOrderId;
        payMellerelOrderIdTime = System.currentTimeMillis();
        skuDetailsJson = skuDetails.getOriginalJson();
        // Called before the connection check, with the same SDK order id that goes into the flow
        // params.
        HookUtil.doSetPayloadToBillingClient(activity, billingClient, sdkOrderId);
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(sdkOrderId);
                // A null or empty role id leaves the profile id unset.
                if (!TextUtils.isEmpty(roleId)) {
                    builder.setObfuscatedProfileId(roleId);
                }
                // Only the launch result is logged here; the purchase outcome arrives later
                // through onPurchasesUpdated.
                BillingResult result = billingClient.launchBillingFlow(activity, builder.build());
                BCoreLog.d("谷歌支付拉起结果 code = " + result.getResponseCode() + " ,msg = " + result.getDebugMessage());
            }
        }, null);
    }

    /**
     * Sends unconsumed purchases (in-app, then subscriptions) to the SDK server as lost orders, the same
     * way as fresh ones. OOAP purchases (".rew") wait for the owned-items page.
     */
    public void ownedItems(final Activity activity, final String userId, final String serverId, final String channelId,
                           final String isSandbox, final String deviceId, final String roleId, final String amount,
                           final String productName, final String isLose, final boolean showProgressBar) {
        // Shown before the connection check and hidden only in the subscription query's callback,
        // after both lists are handed on.
        if (showProgressBar) {
            ProgressBarUtil.showProgressBar(activity);
        }
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Subscriptions are queried inside the in-app callback, so the queries run in
                // sequence and in-app purchases reach sendOwned first.
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> inapp) {
                        sendOwned(activity, billingResult, inapp, userId, serverId, channelId, isSandbox, deviceId, roleId, amount, productName, isLose);
                        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> subs) {
                                sendOwned(activity, billingResult, subs, userId, serverId, channelId, isSandbox, deviceId, roleId, amount, productName, isLose);
                                if (showProgressBar) {
                                    ProgressBarUtil.hideProgressBar(activity);
                                }
                            }
                        });
                    }
                });
            }
        }, null);
    }

    private void sendOwned(Activity activity, BillingResult billingResult, List<Purchase> purchases, String userId, String serverId,
                           String channelId, String isSandbox, String deviceId, String roleId, String amount, String productName, String isLose) {
        BCoreLog.d("查询未消耗的谷歌订单 code = " + billingResult.getResponseCode() + " ,个数 = " + (purchases == null ? 0 : purchases.size()));
        // A failed query or an empty list returns early, skipping PayHandler.send for that list.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null || purchases.isEmpty()) {
            return;
        }
        // Config values are read once per list; a missing SDK config map leaves sdk_id empty.
        String osdkConfId = PlatformConfig.getInstance().getData(Constants.OSDK_CONF_ID, "");
        Map<String, String> sdkConfig = SdkConfig.getInstance().getMapByName(Constants.JAR_NAME);
        String sdkId = sdkConfig == null ? "" : sdkConfig.get("sdk_id");
        for (Purchase purchase : purchases) {
            // Only the first sku is used; an empty sku list gives "" so the suffix check below
            // fails and the purchase is not skipped for it.
            String sku = purchase.getSkus().isEmpty() ? "" : purchase.getSkus().get(0);
            // Pending purchases and ones whose first sku ends with .rew are skipped; a sku gem.rew
            // is left for the owned-items page.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || sku.endsWith(".rew")) {
                continue;
            }
            String receipt = purchase.getOriginalJson();
            // Whether the receipt JSON mentions autoRenewing at all; receipts without the key pass
            // false for both renewal flags, others pass their actual renewal state.
            boolean hasAutoRenewing = receipt.contains("autoRenewing");
            String customData = purchase.getAccountIdentifiers() != null ? purchase.getAccountIdentifiers().getObfuscatedAccountId() : "";
            Map<String, String> map = PluginBase.getInstance().setParam(receipt, purchase.getSignature(), userId, serverId, channelId, amount,
                    deviceId, roleId, productName, customData, isSandbox, osdkConfId, sdkId, sku, purchase.getOrderId(),
                    Constants.CUSTOM_DATA, hasAutoRenewing && purchase.isAutoRenewing(), hasAutoRenewing);
            // The caller's isLose value is added to every map.
            map.put(Constants.IS_LOSE, isLose);
            // Each map is stored under its purchase token; all stored maps are sent together
            // below.
            PayHandler.getInstance().save(purchase.getPurchaseToken(), map);
        }
        // Runs once per non-empty list, so ownedItems can trigger a send after the in-app list and
        // again after subscriptions.
        PayHandler.getInstance().send(activity);
    }

    /**
     * Acknowledging keeps the purchase owned, unlike consumeAsync; on a client that is not ready
     * it waits for a reconnect.
     */
    public void acknowledgePurchase(String purchaseToken, String orderId, final AcknowledgePurchaseResponseListener listener) {
        BCoreLog.d("确认谷歌订阅订单 orderId = " + orderId);
        final AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                billingClient.acknowledgePurchase(params, listener);
            }
        }, null);
    }

    /**
     * Consuming lets the product be bought again; the listener gets the result with the purchase
     * token.
     */
    public void consumeAsync(String purchaseToken, String orderId, final ConsumeResponseListener listener) {
        BCoreLog.d("消耗谷歌订单 orderId = " + orderId);
        final ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                billingClient.consumeAsync(params, listener);
            }
        }, null);
    }

    /**
     * Drops the client so a later getbindService builds a new one; until then requests are
     * skipped, with SERVICE_DISCONNECTED reported to any payListener.
     */
    public void destroy() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * This and the next getters return the last flow state recorded by initiatePurchaseFlow; all
     * are null or 0 before the first flow.
     */
    public String getProductId() {
        return productId;
    }

    public String getPayMellerelOrderId() {
        return payMellerelOrderId;
    }

    public long getPayMellerelOrderIdTime() {
        return payMellerelOrderIdTime;
    }

    public String getSkuDetailsJson() {
        return skuDetailsJson;
    }
}
