/*
 * Bridges a game's payment calls to Google Play Billing and reports each step to the platform's
 * analytics and result callbacks. A pay request first asks the platform server for an order id,
 * then looks up the Google product details and launches the purchase flow. The billing listener
 * registered in init later turns each updated purchase into a server delivery through PayHandler
 * and a result for the game. Order context such as channel id, product name, amount and payExtra
 * lives in fields written by gameInvokePay and read by that listener, so init must run before pay.
 * A background handler re-queries owned items and flushes stats on a timer, and the product-detail
 * queries send ids in batches, share counters and report once, either when all batches return or
 * after eight seconds.
 */
package com.mellerel.forgoogle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformTmp;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.forgoogle.ooap.GooglePurchase;
import com.mellerel.forgoogle.ooap.OOAPOrdersInfo;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.ProgressBarUtil;
import com.mellerel.framework.util.StringUtil;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.data.store.report.SdkManager;
import com.elvano.data.store.report.internal.DataReportHandler;
import com.elvano.su.platform.utils.RequestUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton payment plugin; its state fields are shared between the game-facing methods and the
 * asynchronous billing callbacks, so they hold the context of whichever order was started last.
 */
public class GooglePayMellerelImpl extends PlatformTmp {
    /**
     * Created on the first getInstance call and returned unchanged afterwards; the private
     * constructor leaves getInstance as the way to obtain it.
     */
    private static GooglePayMellerelImpl Impl;
    /**
     * Activity used for UI, toasts and billing calls; set by init and setActivity and replaced in
     * gameInvokePay with the platform manager's current activity. Methods that call runOnUiThread
     * or getPackageName on it need it non-null.
     */
    private Activity mAct;
    /**
     * Channel id, amount and product name of the order in progress: set in gameInvokePay (mamount
     * only after the server returns an order id) and sent with each purchase in
     * purchasesUpdatedCallback, so a purchase update carries the values of the last started order.
     */
    private String mchannelid;
    private String mamount;
    private String mproductname;
    /**
     * customData of the last gameInvokePay call; when isRefundOrderId accepts it, results go to
     * extraResult under getGoogleRefundOrder instead of payResult.
     */
    private String payExtra = "";
    /**
     * Scheme id from platform config, sent by getList to fetch the product id mapping.
     */
    private String schemeId;
    private PlatformConfig platformConfig;
    private SdkConfig sdkConfig;
    /**
     * Maps the game's product ids to Google Play product ids, filled by getList; lookups fall back
     * to the game id when a key has no entry.
     */
    private Map<String, String> allProducts = new HashMap<>();
    /**
     * SkuDetails used to pick the order currency; cleared at the start of each gameInvokePay and
     * overwritten by the getCurrency callback.
     */
    private SkuDetails currencySkuDetails;
    /**
     * Details collected by the product-info queries; cleared at the start of each query and
     * searched by gameInvokePay for a cached currency.
     */
    private List<SkuDetails> mSkuListDetails = new ArrayList<>();
    /**
     * Currency written by the getCurrency callback and returned by getCurrency; gameInvokePay has
     * a local variable of the same name that hides it.
     */
    String currency = null;

    /**
     * Registers PluginBase's payment function list with the platform manager under the sdk id that
     * SdkConfig holds for this class name.
     */
    private GooglePayMellerelImpl() {
        platformConfig = PlatformConfig.getInstance();
        sdkConfig = SdkConfig.getInstance();
        MelleRelPlatformManager.getInstance().setPayFuncList(sdkConfig.getSdkIdByName("com.mellerel.forgoogle.GooglePayMellerelImpl"), PluginBase.getPayFuncList());
    }

    public static GooglePayMellerelImpl getInstance() {
        if (Impl == null) {
            Impl = new GooglePayMellerelImpl();
        }
        return Impl;
    }

    /**
     * Resets the main-page and OOAP flags, clears the stored OOAP order history and binds the
     * billing service with the listener below. The listener has to be registered before any
     * purchase flow is launched, and getList runs last because it sends schemeId, which is read
     * just before it.
     */
    @Override
    public void init(Activity act) {
        mAct = act;
        // isOpenMainPage stays false until openMainPage runs, so OOAP orders seen in purchase
        // updates do not trigger an owned-items query before then.
        Constants.isOpenMainPage = false;
        Constants.isOpenOoapOrders = true;
        // Overwrites the saved OOAP order list with an empty string, so the session starts without
        // earlier entries.
        PluginBase.saveSpString(mAct, "google_ooap_order_history", "google_ooap_order", "");
        BCoreLog.d("call loginSdkManager init");
        SdkManager.getInstance().init(mAct, false);
        BillingManager.getInstece().getbindService(mAct, new BillingManager.BillingUpdatesListener() {
            @Override
            public void billingClientSetupFinishedCallback() {
                BCoreLog.d("设置成功");
            }

            @Override
            public void purchasesUpdatedCallback(BillingResult billingResult, List<Purchase> purchases) {
                // Elapsed milliseconds since BillingManager recorded the launch of the last
                // platform order; for example, launched at 1000 and called at 4500 gives 3500.
                long payDuration = System.currentTimeMillis() - BillingManager.getInstece().getPayMellerelOrderIdTime();
                String productId = BillingManager.getInstece().getProductId();
                String payMellerelOrderId = BillingManager.getInstece().getPayMellerelOrderId();
                String skuDetailsJson = BillingManager.getInstece().getSkuDetailsJson();
                // Analytics parameters built once and reused by each sendAnalysisPay call in this
                // callback.
                JSONObject channelPayParams = PluginBase.getInstance().getCallChannelPayParams(productId, payMellerelOrderId, skuDetailsJson);
                GameParams gameParams = PlatformData.getInstance().getGameData();
                // Rejected only when all three ids are null; if any one is set, processing
                // continues. The all-null case is reported with code 50012 and ends without
                // reading the purchases.
                if (gameParams.getAccountId() == null
                        && gameParams.getServerId() == null
                        && gameParams.getRoleId() == null) {
                    PluginBase.getInstance().sendAnalysisPay("channel_pay_result", productId, payMellerelOrderId, null, channelPayParams, "fail", "GameParams is null!", payDuration, 50012);
                    if (PluginBase.getInstance().isRefundOrderId(payExtra)) {
                        BCoreLog.d("谷歌补单失败");
                        PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                    } else {
                        PlatformCallback.getInstance().payResult("GameParams is null!", -10204);
                    }
                    return;
                }
                // An exception below ends processing of this update with only a log entry; no
                // further result callback is sent for it.
                try {
                    if (billingResult == null) {
                        PluginBase.getInstance().sendAnalysisPay("channel_pay_result", productId, payMellerelOrderId, null, channelPayParams, "fail", "谷歌回调返回的BillingResult is null!", payDuration, 50013);
                        if (PluginBase.getInstance().isRefundOrderId(payExtra)) {
                            BCoreLog.d("谷歌补单失败");
                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                        } else {
                            PlatformCallback.getInstance().payResult("BillingResult is null!", -10204);
                        }
                        return;
                    }
                    // SDKLog grows inside the loop: each purchase appends its state, product and
                    // payload and reports the whole string again, so the nth report holds n
                    // purchase entries.
                    String SDKLog = "Code(0表示成功,1表示取消) = " + billingResult.getResponseCode();
                    if (purchases != null && purchases.size() > 0) {
                        SDKLog += String.format(" ,帐单库有更新,更新商品个数: %s", purchases.size());
                    }
                    StatsInternal.getInstance().report("Pay", "谷歌支付返回结果", SDKLog, PlatformData.getInstance().getStatsData());
                    BCoreLog.d(String.format("帐单库有更新,result Code: %s", billingResult.getResponseCode()));
                    // Only OK with a non-empty list delivers purchases; OK with a null or empty
                    // list fails with 50013, and any other code is handled as cancel or failure
                    // further down.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (purchases != null && purchases.size() > 0) {
                            BCoreLog.d(String.format("帐单库有更新,更新商品个数: %s", purchases.size()));
                            // OOAP purchases are gathered here instead of being delivered; after
                            // the loop they can only trigger an owned-items query.
                            List<OOAPOrdersInfo> ooapList = new ArrayList<>();
                            OOAPOrdersInfo response;
                            for (Purchase purchase : purchases) {
                                // The raw purchase JSON is both the receipt sent to the server and
                                // the text searched for the autoRenewing key.
                                String receipt = purchase.getOriginalJson();
                                BCoreLog.d("订单变更后返回的OriginalJson: " + receipt);

                                String signature = purchase.getSignature();
                                String purchaseToken = purchase.getPurchaseToken();
                                int purchaseState = purchase.getPurchaseState();
                                long purchaseTime = purchase.getPurchaseTime();
                                String customData = purchase.getAccountIdentifiers() != null ? purchase.getAccountIdentifiers().getObfuscatedAccountId() : "";
                                String google_orderId = purchase.getOrderId();
                                String skuProductId;
                                boolean autoRenewing = false;
                                boolean hasAutoRenewing = false;
                                // Only the first SKU is used; a purchase with no SKUs gets an
                                // empty product id and so never passes the OOAP suffix test.
                                ArrayList<String> sKUs = purchase.getSkus();
                                if (sKUs.size() > 0) {
                                    skuProductId = sKUs.get(0);
                                } else {
                                    skuProductId = "";
                                }
                                // isAutoRenewing is read only when the raw JSON contains the key,
                                // and hasAutoRenewing tells the server whether the key was
                                // present, so a missing key is not sent as a false value.
                                if (receipt.contains("autoRenewing")) {
                                    autoRenewing = purchase.isAutoRenewing();
                                    hasAutoRenewing = true;

                                    BCoreLog.d("谷歌订单 " + google_orderId + " 信息中有autoRenewing,商品id: " + skuProductId);
                                } else {
                                    BCoreLog.d("谷歌订单 " + google_orderId + " 信息中没有autoRenewing,商品id: " + skuProductId);
                                }
                                // A purchase without a Google order id gets a substitute: the MD5
                                // of the account id joined to the purchase time, so account "1001"
                                // with time 42 hashes the string "100142".
                                if (google_orderId.isEmpty()) {
                                    google_orderId = Md5.getMD5(gameParams.getAccountId() + purchaseTime);
                                }
                                SDKLog += " ,purchaseState(1表示已购买) = " + purchaseState + " ,productId = " + skuProductId + " ,payload = " + customData;
                                StatsInternal.getInstance().report("Pay", "谷歌支付返回结果", SDKLog, PlatformData.getInstance().getStatsData());
                                BCoreLog.d("订单变更后返回的 productId: " + skuProductId);
                                // A purchased product whose id ends in .rew is handled as an OOAP
                                // order. For example, "gem.rew" has length 7, which is more than
                                // 4, and its last four characters are ".rew", so it qualifies,
                                // while "rew" alone fails the length test. State 1 is PURCHASED in
                                // Play Billing.
                                if (!TextUtils.isEmpty(skuProductId) && skuProductId.contains(".rew")
                                        && skuProductId.length() > (".rew".length())
                                        && skuProductId.substring(skuProductId.length() - 4).equals(".rew")
                                        && purchaseState == 1) {
                                    BCoreLog.d("该订单为OOAP订单 : " + purchase.getOriginalJson());
                                    // A failure while copying the purchase skips only this
                                    // purchase, and the loop continues with the next one.
                                    try {
                                        response = new OOAPOrdersInfo();
                                        GooglePurchase googlePurchase = new GooglePurchase();
                                        googlePurchase.setOriginalJson(purchase.getOriginalJson());
                                        googlePurchase.setSignature(purchase.getSignature());
                                        googlePurchase.setOrderId(purchase.getOrderId());
                                        googlePurchase.setPackageName(purchase.getPackageName());
                                        googlePurchase.setProductId(skuProductId);
                                        googlePurchase.setPurchaseTime(purchase.getPurchaseTime());
                                        googlePurchase.setPurchaseToken(purchase.getPurchaseToken());
                                        googlePurchase.setPurchaseState(purchase.getPurchaseState());
                                        googlePurchase.setDeveloperPayload(customData);
                                        response.setPurchase(googlePurchase);
                                        ooapList.add(response);
                                    } catch (Exception e) {
                                        BCoreLog.d("json解析异常,OOAP订单添加失败");
                                    }
                                } else {
                                    // Non-OOAP purchases: state 1 sends the receipt to the server
                                    // and reports success. Any other state, such as a pending
                                    // purchase, reports failure to the game and is logged to
                                    // analytics as deferred.
                                    if (purchaseState == 1) {
                                        String osdkConfId = platformConfig.getData("osdk_conf_id", "");
                                        // sdk_id comes from this class's entry in SdkConfig, the
                                        // same entry the constructor uses to register the function
                                        // list.
                                        String sdkId = sdkConfig.getMapByName("com.mellerel.forgoogle.GooglePayMellerelImpl").get("sdk_id");
                                        // setParam packs the receipt, signature, player ids and
                                        // the fields saved at pay time into the request map; "0"
                                        // and "custom_data" are passed as fixed arguments.
                                        Map<String, String> purchaseData = PluginBase.getInstance().setParam(
                                                receipt,
                                                signature,
                                                gameParams.getAccountId(),
                                                gameParams.getServerId(),
                                                mchannelid,
                                                mamount,
                                                DeviceUtil.getDeviceID(mAct),
                                                gameParams.getRoleId(),
                                                mproductname,
                                                customData,
                                                "0",
                                                osdkConfId,
                                                sdkId,
                                                skuProductId,
                                                google_orderId,
                                                "custom_data",
                                                autoRenewing,
                                                hasAutoRenewing);
                                        // The purchase token is the key of the saved request, and
                                        // send posts the pending requests using the platform
                                        // manager's current activity.
                                        PayHandler.getInstance().save(purchaseToken, purchaseData);
                                        PayHandler.getInstance().send(MelleRelManager.getInstance().getActivity());

                                        // Result for the game: priceunit is always 2, and amount
                                        // is the mamount saved when the order id arrived. A JSON
                                        // error is only logged, and the partly filled object is
                                        // still sent.
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("productid", skuProductId);
                                            jsonObject.put("receipt", receipt);
                                            jsonObject.put("priceunit", 2);
                                            jsonObject.put("orderid", customData);
                                            jsonObject.put("amount", mamount);
                                        } catch (Exception e) {
                                            BCoreLog.d("支付成功,封装回调参数错误:" + e.getLocalizedMessage());
                                        }
                                        // Each purchased item produces its own callback, so an
                                        // update carrying two purchases calls payResult twice.
                                        if (PluginBase.getInstance().isRefundOrderId(payExtra)) {
                                            BCoreLog.d("谷歌补单成功" + jsonObject.toString());
                                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", 1, "谷歌补单成功", payExtra);
                                        } else {
                                            PlatformCallback.getInstance().payResult(jsonObject.toString(), 1);
                                        }
                                        BCoreLog.d("购买成功,返回的 payload = " + customData);
                                    } else {
                                        if (PluginBase.getInstance().isRefundOrderId(payExtra)) {
                                            BCoreLog.d("谷歌补单失败" + receipt);
                                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                                        } else {
                                            PlatformCallback.getInstance().payResult(receipt, -10204);
                                        }
                                    }
                                    // Reported for both branches: "success" with the channel code
                                    // for 0 when purchased, otherwise "deferred" with the code for
                                    // 4. OOAP purchases skip this report.
                                    PluginBase.getInstance().sendAnalysisPay("channel_pay_result", skuProductId,
                                            customData, google_orderId, channelPayParams, purchaseState == 1 ? "success" : "deferred", receipt, payDuration, PluginBase.getInstance().getChannelResultCode(purchaseState == 1 ? 0 : 4));
                                }
                            }
                            // OOAP orders lead to an owned-items query only after openMainPage has
                            // set isOpenMainPage; the collected list itself is not passed on.
                            if (ooapList.size() > 0 && Constants.isOpenMainPage) {
                                gotoPayowned(gameParams);
                            }
                        } else {
                            // OK with a null or empty purchase list is reported as failure 50013
                            // and returned to the game as -10204.
                            PluginBase.getInstance().sendAnalysisPay("channel_pay_result", productId, payMellerelOrderId, null, channelPayParams, "fail", "谷歌回调返回的billingResult.getResponseCode()为成功，返回的List<Purchase> is null!", payDuration, 50013);
                            BCoreLog.d("帐单库有更新,无更新商品");
                            if (PluginBase.getInstance().isRefundOrderId(payExtra)) {
                                BCoreLog.d("谷歌补单失败");
                                PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                            } else {
                                PlatformCallback.getInstance().payResult("purchases is null!", -10204);
                            }
                        }
                    } else {
                        String msg;
                        // Response code 1 is USER_CANCELED in Play Billing and is reported as
                        // "cancel"; every other non-OK code is reported as "fail". Both reach the
                        // game as -10202, or as a failed refund order when payExtra is one.
                        if (billingResult.getResponseCode() == 1) {
                            msg = "用户取消了购买流程";

                        } else {
                            msg = "其他错误 resultCode: " + billingResult.getResponseCode();
                        }
                        BCoreLog.d(msg);
                        PluginBase.getInstance().sendAnalysisPay("channel_pay_result", productId, payMellerelOrderId, null, channelPayParams, billingResult.getResponseCode() == 1 ? "cancel" : "fail", billingResult.getDebugMessage(), payDuration, PluginBase.getInstance().getChannelResultCode(billingResult.getResponseCode()));
                        if (PluginBase.getInstance().isRefundOrderId(payExtra)) {
                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                        } else {
                            PlatformCallback.getInstance().payResult(msg, -10202);
                        }
                    }
                } catch (Exception e) {
                    BCoreLog.d("json解析异常,谷歌返回信息异常：" + e.getLocalizedMessage());
                }
            }


            // Consume results are only logged; neither success nor failure triggers a retry or a
            // callback to the game.
            @Override
            public void consumeFinishedCallback(
                    BillingResult billingResult,
                    String purchaseToken) {
                BCoreLog.d(String.format("消费完成,购买令牌: %s, result: %s",
                        purchaseToken, billingResult.getResponseCode()));
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    BCoreLog.d("消费成功");
                } else {
                    BCoreLog.d(String.format("消费失败: %1$s", billingResult.getResponseCode()));
                }
            }
        });
        // Starts the periodic owned-items and stats loop; a second init call hits its repeat guard
        // instead of starting another thread.
        startLoopGotoPayowned();// 启动每八分钟拉取未消耗的谷歌订单
        // schemeId must be set before getList, which sends it with the product mapping request.
        schemeId = PlatformConfig.getInstance().getData("scheme_id", "");
        getList();
        BCoreLog.d("GooglePayMellerelImpl version = " + com.mellerel.forgoogle.Constants.VERSIONCODE);
    }

    /**
     * Fetches the game-to-Google product id mapping for schemeId and merges every key of the
     * response's data object into allProducts. Existing entries are kept unless the response
     * overwrites them, and a parse error stops the merge partway, keeping the entries added so
     * far.
     */
    private void getList() {
        RequestUtils.getProductId(schemeId, new RequestUtils.IProductCallback() {
            @Override
            public void onFinish(JSONObject object) {
                try {
                    JSONObject data = object.getJSONObject("data");
                    Iterator<String> keys = data.keys();
                    BCoreLog.d("list obj = " + data);
                    int count = 0;
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = data.getString(key);
                        allProducts.put(key, value);
                        count++;
                        BCoreLog.d("getList 返回的数据第 " + count + "条 = " + key + " : " + value);
                    }
                    BCoreLog.d("getList 后的 allProducts长度 = " + allProducts.size() + " ,allProducts = " + String.valueOf(allProducts));
                } catch (Exception e) {
                    BCoreLog.d("list Exception = = " + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Reports logout right away with the fixed values 1 and 109; no billing state is reset.
     */
    @Override
    public void logout() {
        PlatformCallback.getInstance().logoutResult("", 1, 109);
    }

    /**
     * Entry point for a game purchase. It logs the call to analytics, then either hands the order
     * to the jaPayFcm module when the ja_pay_restrain config flag is "1" (refund orders bypass
     * this), or goes straight to gameInvokePay. In the module case, the purchase resumes in
     * onModuleCallback when the module answers with jaPayFcmCompliance.
     */
    @Override
    public void pay(float amount, String productId, String productName, String playerId, String areaId, String roleId, String vipLevel, String customData, int mFlipId) {

        JSONObject channelParams = PluginBase.getInstance().getCallMellerelPayParams(amount, productId, productName, playerId, areaId, roleId, vipLevel, customData, mFlipId);
        PluginBase.getInstance().sendAnalysisPay("call_mellerel_pay", productId, null, null, channelParams, null, null, 0);

        // This local variable hides the sdkConfig field and reads this class's config map directly
        // from SdkConfig.
        Map<String, String> sdkConfig = SdkConfig.getInstance().getMapByName("com.mellerel.forgoogle.GooglePayMellerelImpl");
        if (sdkConfig != null && sdkConfig.containsKey("ja_pay_restrain")
                && "1".equals(sdkConfig.get("ja_pay_restrain"))
                && !PluginBase.getInstance().isRefundOrderId(customData)) {

            // All values are stored as strings, because onModuleCallback reads them back with
            // getString and then parses amount and channelId.
            JSONObject jsonData = new JSONObject();
            JSONObject jsonResult = new JSONObject();
            try {
                jsonData.put("amount", String.valueOf(amount));
                jsonData.put("productId", productId);
                jsonData.put("productName", productName);
                jsonData.put("customData", customData);
                jsonData.put("channelId", String.valueOf(mFlipId));

                jsonResult.put("code", 1);
                jsonResult.put("msg", "开启了日本充值限制");
                jsonResult.put("data", jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            BCoreLog.d("onInnModuleCallback funcName：jaPayFcm，result：" + jsonResult.toString());
            // Sends the order payload to the jaPayFcm function; the pay flow stops here until
            // onModuleCallback receives jaPayFcmCompliance.
            BCoreModuleManager.getInstance().onInnModuleCallback(true, "platform", "jaPayFcm", jsonResult.toString());
        } else {
            gameInvokePay(amount, productId, productName, customData, mFlipId);
        }
    }

    /**
     * Starts a real purchase: stores the order context in fields, resolves the Google product id
     * and currency, requests an order id from the platform server and, on success, hands over to
     * localPay. The progress bar shown here is hidden only in the order-id callback.
     */
    private void gameInvokePay(float amount, String productId, String productName, String customData, int mFlipId) {
        String SDKLog = "amount = " + amount + " ,productId = " + productId + " ,productName = " + productName + " ,customData = " + customData;
        StatsInternal.getInstance().report("Pay", "游戏调用支付接口," + SDKLog, SDKLog, PlatformData.getInstance().getStatsData());
        // Cleared so a currency found for an earlier product cannot be reused for this order.
        currencySkuDetails = null;
        final GameParams gameParams = PlatformData.getInstance().getGameData();
        ProgressBarUtil.showProgressBar(mAct);
        BCoreLog.d("pay begin");
        // mAct is replaced with the platform manager's current activity, so the purchase flow and
        // toasts use the activity that is in front.
        mAct = MelleRelPlatformManager.getInstance().getActivity();
        mchannelid = mFlipId + "";
        mproductname = productName;
        // payExtra is set before any asynchronous step, because each callback below checks it for
        // the refund-order route.
        payExtra = customData;
        String currency = "";
        // Also queries owned items, without a progress bar, before the new order is requested.
        gotoPayowned(gameParams, false);
        String sdkId = SdkConfig.getInstance().getSdkIdByName("com.mellerel.forgoogle.GooglePayMellerelImpl");
        String serverId = gameParams.getServerId();
        String deviceId = DeviceUtil.getDeviceIDNew(MelleRelManager.getInstance().getActivity());
        String roleId = gameParams.getRoleId();
        // Seconds since the epoch as text; for example, 123456 ms becomes "123".
        String timeStamp = (System.currentTimeMillis() / 1000) + "";
        String playerId = gameParams.getAccountId();
        String language = Locale.getDefault().getLanguage();//获取本机语言缩写 eg: zh

        // Looks up the Google id for the game id; without a mapping entry the game id itself is
        // used, so an unmapped "p1" stays "p1".
        String google_productId = allProducts.get(productId);
        BCoreLog.d("allProducts 中查询到的该商品id = " + google_productId);
        if (TextUtils.isEmpty(google_productId)) {
            google_productId = productId;
        }

        // With the field cleared above, the loop scans details cached by the product-info queries
        // and, having no break, keeps the last match.
        if (currencySkuDetails == null) {
            for (SkuDetails skuDetail : mSkuListDetails) {
                if (skuDetail.getSku().equals(google_productId)) {
                    currencySkuDetails = skuDetail;
                    BCoreLog.d("mSkuListDetails有值,且有 "+google_productId+" 该商品信息 = " + skuDetail.getOriginalJson());
                }
            }
        }

        // No cached match: getCurrency starts an asynchronous details query whose callback later
        // fills currencySkuDetails and the currency field; the value it returns is not used on
        // this line.
        if (currencySkuDetails == null){
            getCurrency(google_productId);
        }

        // The country falls back to the fixed "MQ" when the locale has none.
        String country = Locale.getDefault().getCountry();//获取本机国家缩写 eg: CA
        if (TextUtils.isEmpty(country)) {
            country = "MQ";
        }

        // When details are present and match the id, their price currency code is used; otherwise
        // getCurrency returns the currency field as it stands at that moment.
        if (currencySkuDetails != null) {
            BCoreLog.d("商品详情mSkuDetails = " + currencySkuDetails.getOriginalJson());
            if (currencySkuDetails.getSku().equals(google_productId)) {
                currency = currencySkuDetails.getPriceCurrencyCode();
            }else {
                currency = getCurrency(google_productId);
            }
        }
        // An empty currency is replaced by the fixed "IPQ", so the order request always carries a
        // value.
        if (TextUtils.isEmpty(currency)) {
            currency = "IPQ";
        }
        BCoreLog.d("currency = " + currency);
        //获取订单号，请求sdk服务器
        JSONObject callMellerelOrderResultParams = PluginBase.getInstance().getCallMellerelOrderParams(amount, playerId, sdkId, serverId, mFlipId,
                deviceId, productId, productName, roleId, timeStamp, customData, language, country, currency);
        PluginBase.getInstance().sendAnalysisPay("create_mellerel_order", productId, null, null, callMellerelOrderResultParams, null, null, 0);
        // Start time for the duration reported in mellerel_order_result.
        long mellerelOrderCallTime = System.currentTimeMillis();

        PlatformHttp.getOrderId(amount, playerId, sdkId, serverId, mFlipId, deviceId,
                productId, productName, roleId, timeStamp, customData, language, country, currency, new IOrderCallback() {
                    @Override
                    public void onFinish(int code, String message, String sdkorderId) {
                        // Hides the progress bar shown at the start of gameInvokePay, on both
                        // success and failure.
                        ProgressBarUtil.hideProgressBar(mAct);
                        String SDKLog = "code = " + code + " ,orderId = " + sdkorderId + " ,msg = " + message;
                        long mellerelOrderResultTime = System.currentTimeMillis() - mellerelOrderCallTime;
                        // Outcome report: "success" only for code 1, with the server code mapped
                        // by getMellerelOrderCode and the time spent waiting since the request.
                        PluginBase.getInstance().sendAnalysisPay("mellerel_order_result", productId, sdkorderId, null, callMellerelOrderResultParams, code == 1 ? "success" : "fail", SDKLog, mellerelOrderResultTime, PluginBase.getInstance().getMellerelOrderCode(code));
                        StatsInternal.getInstance().report("Pay", "获取订单号完成", SDKLog, PlatformData.getInstance().getStatsData());
                        // Code 1 means an order id was issued. The game is told the id (except for
                        // refund orders), the server's rel_pid replaces the product id when
                        // present, and mamount is stored before localPay so
                        // purchasesUpdatedCallback can send it.
                        if (1 == code) {
                            if (PluginBase.getInstance().isRefundOrderId(payExtra)) {
                                BCoreLog.d("谷歌补单获取订单号成功 = " + message);
                            } else {
                                PlatformCallback.getInstance().orderIdResult(sdkorderId);
                            }
                            // The product id sent to Google comes from the server's rel_pid, which
                            // may differ from the id resolved through allProducts for the currency
                            // above.
                            String channelProductId = getRelPid(productId, message);
                            BCoreLog.d("pay orderid = " + sdkorderId);
                            mamount = String.valueOf(amount);
                            localPay(channelProductId, sdkorderId, roleId);
                        } else {
                            // On failure the server message is parsed for a msg field; a message
                            // that is not JSON leaves orderIdmsg null, so no toast is shown.
                            String orderIdmsg = null;
                            try {
                                JSONObject msgobj = new JSONObject(message);
                                orderIdmsg = msgobj.getString("msg");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only codes 18, 19, 20 and 30 to 50 show the server text as a toast;
                            // for example, 35 shows it and 25 does not. Every failure still
                            // reaches the game below.
                            if ((code == 18 || code == 19 || code == 20 || (code >= 30 && code <= 50)) && !TextUtils.isEmpty(orderIdmsg)) {
                                Toast.makeText(mAct, orderIdmsg, Toast.LENGTH_LONG).show();
                            }
                            if (PluginBase.getInstance().isRefundOrderId(payExtra)) {
                                BCoreLog.d("谷歌补单失败 = " + message);
                                PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                            } else {
                                // Non-refund failures reach the game with the server's raw message
                                // and code.
                                PlatformCallback.getInstance().payResult(message, code);
                            }
                        }
                    }
                });
    }

    /**
     * Starts with the in-app product type; the four-argument localPay switches to subscriptions
     * itself when needed.
     */
    private void localPay(final String relpid, final String sdkOrderId, final String mRoleId) {
        localPay(relpid, sdkOrderId, mRoleId, "inapp");
    }

    /**
     * Queries Google for one product id and launches the purchase flow when the returned details
     * match it. An OK result with no details retries once as a subscription, while a subscription
     * query with no details, or any error, reports failure. The second listener handles the case
     * where the billing connection cannot be used.
     */
    private void localPay(final String mRelPid, final String sdkOrderId, final String mRoleId, String type) {
        BCoreLog.d("localPay 中开始查询商品id = " + mRelPid + " 的详细信息");
        //get products info
        List<String> skuId = new ArrayList<>();
        // A single-id list, so only this product is queried.
        skuId.add(mRelPid);

        JSONObject channelProductidInfo = PluginBase.getInstance().getChannelProductidInfoParams(mRelPid);
        // Logs the details request; the start time below measures the wait in each result report.
        PluginBase.getInstance().sendAnalysisPay("call_channel_productid_info", mRelPid, sdkOrderId, null, channelProductidInfo, null, null, 0);
        long channelProductidInfoResultCallTime = System.currentTimeMillis();

        BillingManager.getInstece().getGoogleSkusInfo(skuId, type, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                String mellerelLog = "查询商品id = " + mRelPid;
                if (result != null) {
                    mellerelLog += " 详细信息返回结果码code: " + result.getResponseCode();
                }
                BCoreLog.d(mellerelLog);
                long channelProductidInfoResultTime = System.currentTimeMillis() - channelProductidInfoResultCallTime;
                // Success needs a non-null OK result with at least one entry.
                if (result != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                    SkuDetails lastSkuDetails = null;
                    for (SkuDetails skuDetails : skuDetailsList) {
                        lastSkuDetails = skuDetails;
                        BCoreLog.d("SkuDetails: " + skuDetails.getOriginalJson());
                    }
                    // lastSkuDetails is the last element of the returned list. It is matched against
                    // the requested id before the purchase flow is launched.
                    if (lastSkuDetails.getSku().equals(mRelPid)) {
                        mellerelLog = "orderId = " + sdkOrderId + " ,relpid = " + mRelPid;
                        PluginBase.getInstance().sendAnalysisPay("channel_productid_info_result", mRelPid, sdkOrderId, null, channelProductidInfo, "success", lastSkuDetails.getOriginalJson(), channelProductidInfoResultTime, PluginBase.getInstance().getChannelResultCode(result.getResponseCode()));
                        StatsInternal.getInstance().report("Pay", "调用谷歌支付", mellerelLog, PlatformData.getInstance().getStatsData());
                        BCoreLog.d("实际支付的 SkuDetails: " + lastSkuDetails.getOriginalJson());
                        // initiatePurchaseFlow receives the platform order id and the role id; the
                        // outcome arrives in purchasesUpdatedCallback, registered in init.
                        BillingManager.getInstece().initiatePurchaseFlow(mAct, lastSkuDetails, sdkOrderId, mRoleId);
                    } else {
                        // A mismatch is reported with the channel code for ITEM_UNAVAILABLE and
                        // fails the order with -10202.
                        PluginBase.getInstance().sendAnalysisPay("channel_productid_info_result", mRelPid, sdkOrderId, null, channelProductidInfo, "fail", lastSkuDetails.getOriginalJson(),channelProductidInfoResultTime, PluginBase.getInstance().getChannelResultCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE));
                        if (PluginBase.getInstance().isRefundOrderId(payExtra)) {
                            BCoreLog.d("谷歌补单失败,productId检索失败,请求确认该商品是否在谷歌后台配置");
                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                        } else {
                            PlatformCallback.getInstance().payResult("支付失败,productId检索失败,请求确认该商品是否在谷歌后台配置", -10202);
                            BCoreLog.d("支付失败,productId检索失败,请求确认该商品是否在谷歌后台配置");
                        }
                    }
                } else if (result != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && !TextUtils.isEmpty(type) && type.equals(BillingClient.SkuType.INAPP)) {
                    // OK with no details for type inapp: the same id is queried again as subs, so
                    // a subscription id that returns nothing as inapp is then found as subs. A
                    // second empty OK reply has type subs and falls through to the failure branch,
                    // so the retry happens at most once.
                    localPay(mRelPid, sdkOrderId, mRoleId, BillingClient.SkuType.SUBS);

                } else {
                    // Without a result object the generic channel error code is reported;
                    // otherwise the code is mapped from the billing response.
                    int resultCode = Constants.CHANNEL_RESULT_ERROR;
                    if (result != null) {
                        resultCode = PluginBase.getInstance().getChannelResultCode(result.getResponseCode());
                    }
                    PluginBase.getInstance().sendAnalysisPay("channel_productid_info_result", mRelPid, sdkOrderId, null, channelProductidInfo, "fail", "productId检索失败,请求确认该商品(支付失败)"+mRelPid+" 是否在谷歌后台配置", channelProductidInfoResultTime, resultCode);
                    if (PluginBase.getInstance().isRefundOrderId(payExtra)) {
                        BCoreLog.d("谷歌补单失败,productId检索失败,请求确认该商品 " + mRelPid + " 是否在谷歌后台配置");
                        PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                    } else {
                        PlatformCallback.getInstance().payResult("支付失败,productId检索失败,请求确认该商品 " + mRelPid + " 是否在谷歌后台配置", -10202);
                        BCoreLog.d("支付失败,productId检索失败,请求确认该商品 " + mRelPid + " 是否在谷歌后台配置");
                    }
                }
            }

        }, new BillingManager.BillingPayListener() {
            @Override
            public void billingFinish(int code) {
                BCoreLog.d("BillingPayListener检查是否可以支付Code: " + code);
                // Any non-OK connection code fails the order and is reported with the code for
                // SERVICE_UNAVAILABLE.
                if (code != BillingClient.BillingResponseCode.OK) {
                    long channelProductidInfoResultTime = System.currentTimeMillis() - channelProductidInfoResultCallTime;
                    PluginBase.getInstance().sendAnalysisPay("channel_productid_info_result", mRelPid, sdkOrderId, null, channelProductidInfo, "fail", "BillingPayListener检查是否可以支付返回不可以支付(支付失败)", channelProductidInfoResultTime, PluginBase.getInstance().getChannelResultCode(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE));
                    if (PluginBase.getInstance().isRefundOrderId(payExtra)) {
                        BCoreLog.d("谷歌补单失败,链接谷歌服务失败");
                        PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败,链接谷歌服务失败", null);
                    } else {
                        // The error hint is read in the language saved under language_dir: the
                        // reader is cleared first, and its path is set only when that saved value
                        // is not empty.
                        LanguageReader.getInstance().clear();
                        String language = PluginBase.getSpString(mAct, "yz_grarcade_normal", "language_dir");
                        BCoreLog.d("谷歌支付失败提示语种 = " + language);
                        if (!TextUtils.isEmpty(language)) {
                            LanguageReader.getInstance().setPath(language);
                        }
                        String google_pay_fail_toast = PluginBase.getString(mAct, "google_pay_error_hint");
                        BCoreLog.d("谷歌支付失败提示文字 = " + google_pay_fail_toast);
                        ToastCompat.makeText(mAct, google_pay_fail_toast, Toast.LENGTH_SHORT).show();
                        // The toast comes before the callback, and both happen only for non-refund
                        // orders.
                        PlatformCallback.getInstance().payResult("支付失败,链接谷歌服务失败", -10202);
                        BCoreLog.d("支付失败,链接谷歌服务失败");
                    }
                }
            }
        });
    }

    /**
     * Returns the rel_pid field of the server message, or the game product id when the message is
     * not JSON or lacks the field; for example, {"rel_pid":"g.100"} gives g.100.
     */
    private static String getRelPid(String productId, String message) {
        try {
            JSONObject json = new JSONObject(message);
            return json.getString("rel_pid");
        } catch (JSONException e) {
            e.printStackTrace();
            return productId;
        }
    }


    /**
     * The currency lookup starts with the in-app product type.
     */
    private String getCurrency(String productId) {
        return getCurrency(productId, BillingClient.SkuType.INAPP);
    }

    /**
     * Maps the id through allProducts, starts an asynchronous details query and immediately
     * returns the currency field as it is at that moment; the callback updates currency and
     * currencySkuDetails for later calls.
     */
    private String getCurrency(String productId, final String type) {
        String google_productId = allProducts.get(productId);
        if (TextUtils.isEmpty(google_productId)) {
            google_productId = productId;
        }
        BCoreLog.d("getCurrency 中开始查询商品id = " + google_productId + " 的详细信息,商品类型: " + type);
        //get products info
        List<String> skuId = new ArrayList<>();
        skuId.add(google_productId);

        BillingManager.getInstece().getGoogleSkusInfo(skuId, type, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(final BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
                // 处理SkuDetails查询结果的通知
                currencySkuDetails = null;
                // The callback has cleared currencySkuDetails, then keeps the last entry of a
                // non-empty OK list. An empty OK list for inapp retries as subs, and any other
                // result leaves currencySkuDetails null and the currency field unchanged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        currency = skuDetails.getPriceCurrencyCode();
                        currencySkuDetails = skuDetails;
                        BCoreLog.d("getSkus currency:" + currency);
                        BCoreLog.d("SkuDetails: " + skuDetails.getOriginalJson());
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && !TextUtils.isEmpty(type) && type.equals(BillingClient.SkuType.INAPP)) {
                    // productId is the id given to getCurrency; the retry maps it through
                    // allProducts again and so queries the same Google id.
                    getCurrency(productId, BillingClient.SkuType.SUBS);
                } else {
                    BCoreLog.d(String.format("获取currency查询失败错误码: %s", billingResult.getResponseCode()));
                }
            }
        });

        // Returns at once, without waiting for the query started above to answer.
        return currency;
    }

    /**
     * Only logs the request and result codes and the purchase extras; purchases are handled by the
     * billing listener. mAct must be set, because its package name is logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        BCoreLog.d("onActivityResult(" + requestCode + "," + resultCode + "," + mAct.getPackageName() +
                ",INAPP_DATA_SIGNATURE = " + (data != null ? data.getStringExtra("INAPP_DATA_SIGNATURE") : null)
                + " ,INAPP_PURCHASE_DATA =  " + (data != null ? data.getStringExtra("INAPP_PURCHASE_DATA") : null));


    }

    /**
     * Clears the stored OOAP history and queries owned items with a progress bar when the player
     * enters the game.
     */
    @Override
    public void onEnterGame() {
        BCoreLog.d("onEnterGame");
        PluginBase.saveSpString(mAct, "google_ooap_order_history", "google_ooap_order", "");
        gotoPayowned(PlatformData.getInstance().getGameData());
    }

    /**
     * Sets isOpenMainPage before the query, so OOAP purchases seen from now on also trigger an
     * owned-items query in purchasesUpdatedCallback.
     */
    @Override
    public void openMainPage() {
        BCoreLog.d("谷歌支付 openHomePage");
        com.mellerel.forgoogle.Constants.isOpenMainPage = true;
        gotoPayowned(PlatformData.getInstance().getGameData());
    }

    /**
     * Queries owned items on resume only when the account, server and role ids are all known.
     */
    @Override
    public void onResume() {
        BCoreLog.d("onResumeGame");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        if (gameParams.getAccountId() != null
                && gameParams.getServerId() != null
                && gameParams.getRoleId() != null) {
            gotoPayowned(gameParams);
        }
    }

    /**
     * Releases the billing manager.
     */
    @Override
    public void onDestroy() {
        BCoreLog.d("onDestroy");
        BillingManager.getInstece().destroy();
    }

    /**
     * Owned-items query with the progress bar shown.
     */
    private void gotoPayowned(GameParams gameParams) {
        gotoPayowned(gameParams, true);
    }

    /**
     * Asks BillingManager for owned purchases using the current player's account, server and role
     * ids and this device's id; the remaining arguments are fixed values.
     */
    private void gotoPayowned(GameParams gameParams, boolean isOpenProgressBar) {
        BillingManager.getInstece().ownedItems(mAct, gameParams.getAccountId(), gameParams.getServerId(), "",
                "0", DeviceUtil.getDeviceID(mAct), gameParams.getRoleId(), "", "",
                "1", isOpenProgressBar);
    }

    /**
     * Message code of the polling loop; any other code is only logged.
     */
    private final int START = 3;
    /**
     * Tick interval of 20 000 ms.
     */
    private long delayMillis = 1000 * 20;
    /**
     * Milliseconds counted since the last owned-items query.
     */
    private long payownedMillis = 0;
    /**
     * Handler on the polling thread; it is non-null once the loop has started, which is what
     * blocks a second start.
     */
    private Handler mReportHandler;//循环

    /**
     * Runs a self-rescheduling loop on its own HandlerThread. Every 20 s it flushes pending data
     * reports, and every 480 000 ms (24 ticks) it queries owned items when the player ids are
     * known.
     */
    private void startLoopGotoPayowned() {
        if (mReportHandler != null) {
            BCoreLog.d("循环拉取未消费的谷歌订单 GoogleToPayOwnedThread has been repeated start!");
            return;
        }
        HandlerThread handlerThread = new HandlerThread("ToGooglePayOwnedHandlerThread");
        handlerThread.start();
        mReportHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case START:
                        // The counter is advanced before the check. The first message, sent right
                        // away, counts 20 000, so the 24th tick, posted after 23 delays or 460 s,
                        // reaches 480 000 and runs the query, and then the counter restarts at 0.
                        payownedMillis += delayMillis;
                        BCoreLog.d("delayMillis = " + delayMillis + " ,payownedMillis = " + payownedMillis);
                        if (payownedMillis >= 480000) {
                            payownedMillis = 0;
                            GameParams gameParams = PlatformData.getInstance().getGameData();
                            // Missing player data only skips this query; the loop continues, and
                            // the next attempt comes after another 24 ticks.
                            if (gameParams != null
                                    && gameParams.getAccountId() != null
                                    && gameParams.getServerId() != null
                                    && gameParams.getRoleId() != null) {
                                BCoreLog.d("执行了一次循环拉取未消费的谷歌订单");
                                gotoPayowned(gameParams);
                            } else {
                                BCoreLog.d("执行循环拉取未消费的谷歌订单失败，玩家角色信息为空");
                            }
                        }
                        BCoreLog.d("执行了一次查询支付上报失败数据");
                        // Pending report data is flushed on every tick, independent of the
                        // owned-items counter.
                        DataReportHandler.getInstance().report();
                        // Each tick posts the next one, so the loop keeps running on its thread.
                        mReportHandler.sendEmptyMessageDelayed(START, delayMillis);//延迟后发消息
                        break;

                    default:
                        BCoreLog.d("循环拉取未消费的谷歌订单 handler what is error: " + msg.what);
                        break;
                }
            }
        };
        // The first tick runs immediately instead of after a delay.
        mReportHandler.sendEmptyMessage(START);
        BCoreLog.d("开启每八分钟拉取一次未消费的谷歌订单");
    }

    /**
     * Handles only the get_currency_type action: the parameter is either JSON with a product_id
     * field or a raw id string, and the resulting id list goes to getProductsInfo under products.
     */
    @Override
    public void otherFunction(String actionid, String funcPayName) {
        BCoreLog.d("getSkus functionName:" + actionid);
        if (actionid.equals("get_currency_type")) {
            BCoreLog.d("getSkus functionParam:" + funcPayName);
            String skuParams = funcPayName;

            // A parse failure, or an empty product_id, keeps the raw parameter as the product
            // list, so "a|b" is passed on unchanged.
            try {
                JSONObject overseasParams = new JSONObject(funcPayName);
                String product_id = overseasParams.getString("product_id");
                if (!TextUtils.isEmpty(product_id)) {
                    skuParams = product_id;
                }
            } catch (Exception e) {
                // ignore
            }
            BCoreLog.d("getSkus skuParams:" + skuParams);
            Map<String, Object> params = new HashMap<>();
            // Wraps the id list under the products key, the way getProductsInfo reads it.
            params.put("products", skuParams);
            getProductsInfo(params);
        }
    }

    /**
     * Reports exit immediately with the fixed value 105.
     */
    @Override
    public void exit() {
        BCoreLog.d("exit");
        PlatformCallback.getInstance().exitResult("", 105);
    }

    /**
     * Only replaces the activity used by later UI and billing calls.
     */
    @Override
    public void setActivity(Activity activity) {
        BCoreLog.d("setActivity");
        mAct = activity;
    }

    /**
     * Set while a product-info query is pending; shared by getProductsInfo and productsInfoJson.
     */
    boolean isLoading = false;

    /**
     * 获取商品详细信息
     */
    public void getProductsInfo(Map<String, Object> params) {
        // Runs on the UI thread, so the timeout Handler created below is bound to the main looper.
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLoading rejects a new query while one is still pending, because the counters
                // and mSkuListDetails are shared. The same flag guards productsInfoJson, so the
                // two kinds of query also exclude each other. It is cleared on completion, on
                // timeout, when no products are given, or in the catch block.
                if (isLoading) {
                    BCoreLog.d("重复调用,isLoading = " + isLoading);
                    return;
                }
                // Counters restart for this query; each batch reply raises count until it equals
                // countMax.
                count = 0;
                countMax = 0;
                isFinish = false;
                isLoading = true;
                try {
                    // Old details are dropped, so gameInvokePay only finds details from the newest
                    // query.
                    mSkuListDetails.clear();
                    BCoreLog.d("getSkus getProductsInfo");
                    // String.valueOf turns a missing products entry into the text "null", which
                    // passes the emptiness test and is queried as an id.
                    String productStrs = String.valueOf(params.get("products"));
                    if (TextUtils.isEmpty(productStrs)) {
                        isLoading = false;
                        PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, "products is null", null);
                        return;
                    }
                    BCoreLog.d("getProductsInfo, 消费商品id = " + productStrs);
                    final ArrayList<String> responseList = new ArrayList<>();
                    final Map<Integer, List<String>> maplist = new HashMap<>();
                    // Ids are separated by '|'; split drops trailing empty pieces, so "a|b|" gives
                    // two ids.
                    String[] products = productStrs.split("\\|");
                    if (products.length > 0) {
                        BCoreLog.d("getProductsInfo查询普通商品的长度: " + products.length);
                    }
                    List<String> proSku = null;
                    // Splits the ids into batches of 20, keyed by each batch's start index; for
                    // example, 45 ids give keys 0, 20 and 40 holding 20, 20 and 5 ids, so countMax
                    // becomes 3.
                    for (int i = 0; i < products.length; i++) {
                        if (i % 20 == 0) {
                            BCoreLog.d("getSkus getProductsInfo:" + i);
                            proSku = new ArrayList<>();
                            maplist.put(i, proSku);
                        }
                        proSku.add(products[i]);
                    }
                    // countMax counts requests, not ids.
                    countMax = maplist.size();
                    String prostrSubs = null;
                    if (params.containsKey("productsSubs")) {
                        prostrSubs = String.valueOf(params.get("productsSubs"));
                        BCoreLog.d("getProductsInfo, 本次查询包含订阅商品, 订阅商品id = " + prostrSubs);
                    } else {
                        BCoreLog.d("getProductsInfo, 本次查询不包含订阅商品");
                    }
                    String[] productsSubs = null;
                    if (!TextUtils.isEmpty(prostrSubs)) {
                        productsSubs = prostrSubs.split("\\|");
                    }
                    if (productsSubs != null && productsSubs.length > 0) {
                        // All subscriptions go in one extra request, so with 45 ids plus any
                        // subscription ids countMax is 4.
                        countMax ++;
                        List<String> keys = new ArrayList<>();
                        keys.addAll(Arrays.asList(productsSubs));
                        BillingManager.getInstece().getGoogleSkusInfo(keys, BillingClient.SkuType.SUBS, new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                // A failed or empty reply still reaches checkFinishArray, so each
                                // request counts toward completion.
                                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    BCoreLog.d(String.format("查询订阅商品信息失败,错误码: %s", billingResult.getResponseCode()));
                                } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        mSkuListDetails.add(skuDetails);
                                        try {
                                            JSONObject skuJson = new JSONObject(skuDetails.getOriginalJson());
                                            // Each entry is the details JSON re-serialised as a
                                            // string; an entry that fails to parse is left out of
                                            // the list but has already been added to
                                            // mSkuListDetails.
                                            responseList.add(skuJson.toString());
                                            BCoreLog.d("订阅商品 SkuDetails: " + skuDetails.getOriginalJson());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Called once per request, whatever the outcome.
                                checkFinishArray(responseList);
                            }
                        });
                    }
                    Iterator<Integer> iterator = maplist.keySet().iterator();
                    while (iterator.hasNext()) {
                        Integer batchStart = iterator.next();
                        // Each batch uses the getGoogleSkusInfo overload without a type argument.
                        BillingManager.getInstece().getGoogleSkusInfo(maplist.get(batchStart), new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    BCoreLog.d(String.format("查询普通商品失败,错误码: %s", billingResult.getResponseCode()));
                                } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        mSkuListDetails.add(skuDetails);
                                        try {
                                            JSONObject skuJson = new JSONObject(skuDetails.getOriginalJson());
                                            responseList.add(skuJson.toString());
                                            BCoreLog.d("普通商品 SkuDetails: " + skuDetails.getOriginalJson());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                checkFinishArray(responseList);
                            }
                        });
                    }

                    // Timeout after 8000 ms: if not every reply has arrived, the entries gathered
                    // so far are delivered, or -10201 is sent when there are none, and isLoading
                    // is released.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The isFinish check makes this a no-op when checkFinishArray has
                            // already delivered.
                            BCoreLog.d("时间已到回调 ,isFinish = " + isFinish);
                            if (!isFinish) {
                                isFinish = true;
                                isLoading = false;
                                try {
                                    if (responseList.size() > 0) {
                                        BCoreLog.d("getProductsInfo回调的长度: " + responseList.size());
                                        PlatformCallback.getInstance().extraResult("getProductsInfo", 1, "SUCCESS", responseList);
                                    } else {
                                        PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, "responseList is null", null);
                                    }
                                } catch (Exception e) {
                                    BCoreLog.d("responseList is ConcurrentModificationException " + e.getLocalizedMessage());
                                    PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, "responseList is ConcurrentModificationException", null);
                                }
                            }
                        }
                    }, 8000);
                } catch (Exception e) {
                    // An exception while starting the query releases isLoading and reports the
                    // stack text, so the next query is not blocked.
                    isLoading = false;
                    PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, StringUtil.getStackMsg(e), null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replies received, replies expected, and whether the result was already delivered; shared by
     * both query styles.
     */
    int count = 0;
    int countMax = 0;
    boolean isFinish = false;
    /**
     * Counts one reply; the last expected reply delivers the list unless the timeout already did,
     * because isFinish lets only the first of the two report.
     */
    private void checkFinishArray(ArrayList<String> responseList) {
        count++;
        BCoreLog.d("countMax = " + countMax + " ,count = " + count + " ,isFinish = " + isFinish);
        // Equality rather than >=, so replies that arrive after delivery only raise count.
        if (countMax == count && !isFinish) {
            isFinish = true;
            isLoading = false;
            if (responseList.size() > 0) {
                BCoreLog.d("getProductsInfo回调的长度: " + responseList.size());
                PlatformCallback.getInstance().extraResult("getProductsInfo", 1, "SUCCESS", responseList);
            } else {
                PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, "responseList is null", null);
            }
        }
    }

    /**
     * Like getProductsInfoJson but takes game product ids: each id is mapped through allProducts,
     * unmapped ids are skipped, and the key maps let productsInfoJson rename the returned
     * productId back to the game id.
     */
    public void getProductsInfos(Map<String, Object> params) {
        /**
         * 获取商品详细信息
         * params : [products]格式产品id以"|"区分
         */
        try {
            BCoreLog.d("getSkus getProductsInfos");
            // A missing products entry makes toString throw, and the catch reports it as -10201.
            String productStrs = params.get("products").toString();

            if (TextUtils.isEmpty(productStrs)) {
                PlatformCallback.getInstance().extraResult("getProductsInfos", -10201, "products is null", null);
                return;
            }
            BCoreLog.d("getProductsInfos, 消费商品id = " + productStrs);
            String[] products = productStrs.split("\\|");
            if (products.length > 0) {
                BCoreLog.d("getProductsInfos 查询普通商品的长度: " + products.length);
            }

            String prostrSubs = null;
            if (params.containsKey("productsSubs")) {
                prostrSubs = String.valueOf(params.get("productsSubs"));
                BCoreLog.d("getProductsInfos, 本次查询包含订阅商品, 订阅商品id = " + prostrSubs);
            } else {
                BCoreLog.d("getProductsInfos, 本次查询不包含订阅商品");
            }
            String[] productsSubs = null;
            if (!TextUtils.isEmpty(prostrSubs)) {
                productsSubs = prostrSubs.split("\\|");
            }
            if (productsSubs == null || productsSubs.length <= 0) {
                productsSubs = new String[0];
            }

            Map<String, String> productMapKey = new HashMap<>();
            Map<String, String> subscribeMapKey = new HashMap<>();

            ArrayList<String> productArray = new ArrayList<>();
            ArrayList<String> subscribeArray = new ArrayList<>();
            // With an empty mapping it only starts getList and passes two empty lists, so
            // productsInfoJson sends no request, countMax stays 0 and the 8-second timeout reports
            // "responseList is null"; a later call can use the mapping once it has arrived.
            if (allProducts == null || allProducts.size() <= 0) {
                getList();
            } else {
                // For example, with allProducts {"p1": "g.p1"} and products "p1|p2", only g.p1 is
                // queried and p2 is dropped.
                for (String productKey : products) {
                    if (TextUtils.isEmpty(allProducts.get(productKey))) {
                        continue;
                    }
                    productMapKey.put(productKey, allProducts.get(productKey));
                    productArray.add(allProducts.get(productKey));
                }
                for (String productKey : productsSubs) {
                    if (TextUtils.isEmpty(allProducts.get(productKey))) {
                        continue;
                    }
                    subscribeMapKey.put(productKey, allProducts.get(productKey));
                    subscribeArray.add(allProducts.get(productKey));
                }
            }
            // funcType 1 together with the key maps makes results come back under the game ids.
            productsInfoJson(productArray, subscribeArray, 1, productMapKey, subscribeMapKey);
        } catch (Exception e) {
            PlatformCallback.getInstance().extraResult("getProductsInfos", -10201, StringUtil.getStackMsg(e), null);
            e.printStackTrace();
        }
    }

    /**
     * Queries Google with the ids exactly as given, without mapping, and reports under
     * getProductsInfoJson.
     */
    public void getProductsInfoJson(Map<String, Object> params) {
        /**
         * 获取商品详细信息
         * params : [products]格式产品id以"|"区分
         */
        try {
            BCoreLog.d("getSkus getProductsInfoJson");
            final String productStrs = String.valueOf(params.get("products"));

            if (TextUtils.isEmpty(productStrs)) {
                PlatformCallback.getInstance().extraResult("getProductsInfoJson", -10201, "products is null", null);
                return;
            }
            BCoreLog.d("getProductsInfoJson, 消费商品id = " + productStrs);
            String[] products = productStrs.split("\\|");
            if (products.length > 0) {
                BCoreLog.d("getProductsInfoJson查询普通商品的长度: " + products.length);
            }

            String prostrSubs = null;
            if (params.containsKey("productsSubs")) {
                prostrSubs = String.valueOf(params.get("productsSubs"));
                BCoreLog.d("getProductsInfoJson, 本次查询包含订阅商品, 订阅商品id = " + prostrSubs);
            } else {
                BCoreLog.d("getProductsInfoJson, 本次查询不包含订阅商品");
            }
            String[] productsSubs = null;
            if (!TextUtils.isEmpty(prostrSubs)) {
                productsSubs = prostrSubs.split("\\|");
            }
            if (productsSubs == null || productsSubs.length <= 0) {
                productsSubs = new String[0];
            }

            // funcType 0 selects the callback name getProductsInfoJson and leaves productId
            // unchanged in the results.
            productsInfoJson(new ArrayList<>(Arrays.asList(products)), new ArrayList<>(Arrays.asList(productsSubs)), 0, null, null);
        } catch (Exception e) {
            PlatformCallback.getInstance().extraResult("getProductsInfoJson", -10201, StringUtil.getStackMsg(e), null);
            e.printStackTrace();
        }
    }

    /**
     * Shared worker of getProductsInfos (funcType 1) and getProductsInfoJson (funcType 0). It uses
     * the same batching, counting and 8-second timeout as getProductsInfo, but results are JSON
     * objects in a JSONArray and, for funcType 1, productId is rewritten to the game id that maps
     * to it.
     */
    private void productsInfoJson(final ArrayList<String> productstr, final ArrayList<String> productstrSubs, final int funcType, final Map<String, String> productMapKey, final Map<String, String> subscribeMapKey) {
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same isLoading flag as getProductsInfo, so a request of either kind is dropped,
                // with no callback to its caller, while another is pending.
                if (isLoading) {
                    BCoreLog.d("重复调用,isLoading = " + isLoading);
                    return;
                }
                count = 0;
                countMax = 0;
                isFinish = false;
                isLoading = true;
                try {
                    mSkuListDetails.clear();
                    BCoreLog.d("productsInfoJson productstr = " + productstr + " ,productstrSubs = "
                            + productstrSubs + " ,调用方法 = " + (funcType == 0 ? "getProductsInfoJson" : "getProductsInfos"));
                    // The JSONArray collects objects directly, unlike the string list built by
                    // getProductsInfo.
                    final JSONArray responseList = new JSONArray();
                    final Map<Integer, List<String>> maplist = new HashMap<>();
                    List<String> proSku = null;
                    // An empty id list yields no batches; with no subscriptions either, only the
                    // timeout reports.
                    if (productstr != null) {
                        for (int i = 0; i < productstr.size(); i++) {
                            if (i % 20 == 0) {
                                BCoreLog.d("getSkus productsInfoJson:" + i);
                                proSku = new ArrayList<>();
                                maplist.put(i, proSku);
                            }
                            proSku.add(productstr.get(i));
                        }
                    }
                    countMax = maplist.size();
                    if (productstrSubs != null && productstrSubs.size() > 0) {
                        countMax++;
                        BillingManager.getInstece().getGoogleSkusInfo(productstrSubs, BillingClient.SkuType.SUBS, new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    BCoreLog.d(String.format("查询订阅商品信息失败,错误码: %s", billingResult.getResponseCode()));
                                } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        mSkuListDetails.add(skuDetails);
                                        try {
                                            BCoreLog.d("订阅商品 SkuDetails: " + skuDetails.getOriginalJson());
                                            JSONObject skuJson = new JSONObject(skuDetails.getOriginalJson());
                                            // For funcType 1 the loop renames productId back to
                                            // the game key; if two game ids map to the same Google
                                            // id, whichever key the HashMap yields last wins.
                                            if (funcType == 1) {
                                                if (subscribeMapKey != null) {
                                                    for (String skuKey : subscribeMapKey.keySet()) {
                                                        if (!TextUtils.isEmpty(subscribeMapKey.get(skuKey))
                                                                && subscribeMapKey.get(skuKey).equals(skuJson.getString("productId"))) {
                                                            skuJson.put("productId", skuKey);
                                                        }
                                                    }
                                                }
                                            }
                                            // Added even when no key matched, in which case the
                                            // Google productId is kept.
                                            responseList.put(skuJson);
                                            BCoreLog.d("修改后的订阅商品 SkuDetails: " + skuJson.toString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                checkFinish(responseList, funcType);
                            }
                        });
                    }
                    Iterator<Integer> iterator = maplist.keySet().iterator();
                    while (iterator.hasNext()) {
                        Integer batchStart = iterator.next();
                        BillingManager.getInstece().getGoogleSkusInfo(maplist.get(batchStart), new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    BCoreLog.d(String.format("查询普通商品失败,错误码: %s", billingResult.getResponseCode()));
                                } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        mSkuListDetails.add(skuDetails);
                                        try {
                                            BCoreLog.d("普通商品 SkuDetails: " + skuDetails.getOriginalJson());
                                            JSONObject skuJson = new JSONObject(skuDetails.getOriginalJson());
                                            if (funcType == 1) {
                                                if (productMapKey != null) {
                                                    for (String skuKey : productMapKey.keySet()) {
                                                        if (!TextUtils.isEmpty(productMapKey.get(skuKey))
                                                                && productMapKey.get(skuKey).equals(skuJson.getString("productId"))) {
                                                            skuJson.put("productId", skuKey);
                                                        }
                                                    }
                                                }
                                            }
                                            responseList.put(skuJson);
                                            BCoreLog.d("修改后的普通商品 SkuDetails: " + skuJson.toString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                checkFinish(responseList, funcType);
                            }
                        });
                    }

                    // Same 8000 ms timeout as getProductsInfo; its Handler is bound to the main
                    // looper because this code runs on the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BCoreLog.d("时间已到回调 ,isFinish = " + isFinish);
                            if (!isFinish) {
                                isFinish = true;
                                isLoading = false;
                                try {
                                    // Fires once; replies arriving later only raise count.
                                    if (responseList.length() > 0) {
                                        BCoreLog.d("productsInfoJson 回调的长度: " + responseList.length());
                                        PlatformCallback.getInstance().extraResult(funcType == 0 ? "getProductsInfoJson" : "getProductsInfos", 1, "SUCCESS", responseList);
                                    } else {
                                        PlatformCallback.getInstance().extraResult(funcType == 0 ? "getProductsInfoJson" : "getProductsInfos", -10201, "responseList is null", null);
                                    }
                                } catch (Exception e) {
                                    BCoreLog.d("responseList is ConcurrentModificationException " + e.getLocalizedMessage());
                                    PlatformCallback.getInstance().extraResult(funcType == 0 ? "getProductsInfoJson" : "getProductsInfos", -10201, "responseList is ConcurrentModificationException", null);
                                }
                            }
                        }
                    }, 8000);
                } catch (Exception e) {
                    isLoading = false;
                    PlatformCallback.getInstance().extraResult(funcType == 0 ? "getProductsInfoJson" : "getProductsInfos", -10201, StringUtil.getStackMsg(e), null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * JSONArray counterpart of checkFinishArray; the callback name follows funcType.
     */
    private void checkFinish(JSONArray responseList, int funcType) {
        count++;
        BCoreLog.d("countMax = " + countMax + " ,count = " + count + " ,isFinish = " + isFinish);
        if (countMax == count && !isFinish) {
            isFinish = true;
            isLoading = false;
            if (responseList.length() > 0) {
                BCoreLog.d("productsInfoJson 回调的长度: " + responseList.length());
                PlatformCallback.getInstance().extraResult(funcType == 0 ? "getProductsInfoJson" : "getProductsInfos", 1, "SUCCESS", responseList);
            } else {
                PlatformCallback.getInstance().extraResult(funcType == 0 ? "getProductsInfoJson" : "getProductsInfos", -10201, "responseList is null", null);
            }
        }
    }

    /**
     * app外评分
     */
    public void getAPPStoreReview(Map<String, Object> params) {
        // Opens the app's Play Store page with an ACTION_VIEW intent on the UI thread.
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url;
                url = "http://play.google.com/store/apps/details?id=" + mAct.getPackageName();
                BCoreLog.d("谷歌评分跳转的 url :" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mAct.startActivity(intent);
            }
        });
    }

    /**
     * app内评分
     */
    public void getStoreReview(Map<String, Object> params) {
        // Uses the Play in-app review API: it requests a ReviewInfo, then launches the review flow
        // with it. Success is reported whenever the launched flow completes, since that API does
        // not say whether a review was given; a failed request or any exception reports -10201.
        try {
            final ReviewManager manager = ReviewManagerFactory.create(mAct);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    // Only a successful request yields a ReviewInfo that can be launched.
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = manager.launchReviewFlow(mAct, reviewInfo);
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                BCoreLog.d("app内应用谷歌评价弹窗关闭");
                                PlatformCallback.getInstance().extraResult("getStoreReview", 1, "app内应用谷歌评价弹窗关闭", null);
                            }
                        });
                    } else {
                        BCoreLog.d("app内应用谷歌评分失败,谷歌商店连接失败");
                        PlatformCallback.getInstance().extraResult("getStoreReview", -10201, "app内应用谷歌评分失败,谷歌商店连接失败", null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            BCoreLog.d("app内应用谷歌评分异常 : " + e.getMessage());
            PlatformCallback.getInstance().extraResult("getStoreReview", -10201, "app内应用谷歌评分异常", null);
        }
    }

    /**
     * Handles only jaPayFcmCompliance, the reply to the jaPayFcm request sent in pay. Code 1
     * resumes the purchase through gameInvokePay with the order data echoed back; any other code,
     * empty or unparsable input, or failed checks end the order with -10204.
     */
    @Override
    public void onModuleCallback(String funcName, String result) {
        BCoreLog.d("GooglePayMellerelImpl onModuleCallback funcName：" + funcName + " ,result：" + result);
        if ("jaPayFcmCompliance".equals(funcName)) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    if (resultObj.length() > 0) {
                        int code = resultObj.getInt("code");
                        if (code == 1) {
                            // data is read as a string and parsed again, and each field comes back
                            // as a string, matching how pay stored them; a malformed number throws
                            // and lands in the catch.
                            JSONObject dataObj = new JSONObject(resultObj.getString("data"));
                            float amount = Float.parseFloat(dataObj.getString("amount"));
                            String productId = dataObj.getString("productId");
                            String productName = dataObj.getString("productName");
                            String customData = dataObj.getString("customData");
                            // The echoed channel id is parsed back to an int; for example, "12"
                            // gives 12, which becomes mFlipId.
                            int channelId = Integer.parseInt(dataObj.getString("channelId"));
                            String  extraStr = " ,amount：" + amount + " ,productId：" + productId + " ,productName：" + productName
                                    + " ,customData：" + customData + " ,channelId：" + channelId;
                            BCoreLog.d("onModuleCallback jaPayFcmCompliance " + extraStr);
                            if (payParamCheck(amount, productId, productName)) {
                                gameInvokePay(amount, productId, productName, customData, channelId);
                            } else {
                                BCoreLog.d("jaPayFcmCompliance 返回参数异常：" + extraStr);
                                PlatformCallback.getInstance().payResult("jaPayFcmCompliance 返回参数异常：" + extraStr, -10204);
                            }
                        } else {
                            BCoreLog.d("jaPayFcmCompliance code：" + code);
                            PlatformCallback.getInstance().payResult("jaPayFcmCompliance code：" + code, -10204);
                        }
                    } else {
                        BCoreLog.d("jaPayFcmCompliance 返回参数为空");
                        PlatformCallback.getInstance().payResult("jaPayFcmCompliance 返回参数为空", -10204);
                    }
                } catch (Exception e) {
                    BCoreLog.d("onModuleCallback jaPayFcmCompliance 返回参数解析异常");
                    PlatformCallback.getInstance().payResult("jaPayFcmCompliance 返回参数解析异常", -10204);
                    e.printStackTrace();
                }
            } else {
                BCoreLog.d("jaPayFcmCompliance 返回参数为空");
                PlatformCallback.getInstance().payResult("jaPayFcmCompliance 返回参数为空", -10204);
            }
        }
    }

    /**
     * Zero passes the amount test, so 0.0 is accepted and -1 rejected; an empty or null product id
     * or name fails.
     */
    private boolean payParamCheck(float amount, String productId, String productName) {
        if (amount < 0) {
            BCoreLog.d("amount: " + amount);
            return false;
        }
        if (TextUtils.isEmpty(productId)) {
            BCoreLog.d("productId: " + productId);
            return false;
        }
        if (TextUtils.isEmpty(productName)) {
            BCoreLog.d("productName: " + productName);
            return false;
        }
        return true;
    }

    /**
     * Fixed logout type value 113.
     */
    @Override
    public int getLogoutType() {
        return 113;
    }
}
