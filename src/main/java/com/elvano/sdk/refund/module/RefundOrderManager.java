/*
 * Checks the server for refund orders of the current account and drives the refill page until none
 * remain. refundOrder validates the config and account, then posts a list request. A non-empty
 * list, minus orders already refilled in this process, launches the SDK activity with the refill
 * model; an empty or failed result ends with the finish callback. When pullRefundOrder gets a
 * success result, it records the new order id and repeats the list request, so each refill narrows
 * the list until it is empty. Every outcome goes to the single stored RefundOrderCallback.
 */
package com.elvano.sdk.refund.module;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.sdk.refund.RefundSdkActivity;
import com.elvano.sdk.refund.RefundSdkManager;
import com.elvano.sdk.refund.base.RefundOrderData;
import com.elvano.sdk.refund.base.RefundOrderDetailsInfo;
import com.elvano.sdk.refund.base.RefundOrderResponse;
import com.elvano.sdk.refund.callback.ProgressRequestCallback;
import com.elvano.sdk.refund.callback.RefundOrderCallback;
import com.elvano.sdk.refund.common.RefundLog;
import com.elvano.sdk.refund.common.util.RefundHttp;
import com.elvano.sdk.refund.common.util.Tools;
import com.elvano.sdk.refund.config.RefundConfig;
import com.elvano.sdk.refund.config.SdkConfig;
import com.elvano.sdk.refund.constant.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RefundOrderManager {
    private static RefundOrderManager refundOrderManager;
    private Context mContext;
    /**
     * Set by each refundOrder call and shared by every report method below; while it is null, all
     * reports are dropped.
     */
    private RefundOrderCallback mRefundOrderCallback = null;
    /**
     * Holds order ids reported as refilled by pullRefundOrder, without duplicates. List responses
     * are filtered against them, and the list is cleared once a response leaves no orders.
     */
    private List<String> orderInfo = new ArrayList<>();
    private RefundHttp mHttpUtils = new RefundHttp();

    private RefundOrderManager() {
    }

    public static synchronized RefundOrderManager getInstance() {
        if (refundOrderManager == null) {
            refundOrderManager = new RefundOrderManager();
        }
        return refundOrderManager;
    }

    public void refundOrder(Context context, String account, RefundOrderCallback l) {
        mContext = context;
        mRefundOrderCallback = l;
        RefundConfig refundConfig = RefundSdkManager.getInstance().getConfig();
        // Needs a config with an op id and a game id, plus a non-empty account; otherwise the run
        // ends through onFinish(0, ...) without a request.
        if (refundConfig == null || TextUtils.isEmpty(refundConfig.getOpId()) || TextUtils.isEmpty(refundConfig.getGameId()) || TextUtils.isEmpty(account)) {
            RefundLog.d("检测是否有退款订单失败,登录信息获取出错!");
            googleOrderFinishCallback("检测是否有退款订单失败,登录信息获取出错!");
            return;
        }
        // The account is stored in the shared config so pullRefundOrder can repeat the request
        // without being given it again.
        refundConfig.setAccount(account);
        refundOrderRequest(context, refundConfig.getGameId(), refundConfig.getOpId(), account);
    }

    private void refundOrderRequest(Context context, String gameId, String opId, String account) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("game_id", gameId);
        params.addBodyParameter("account", account);
        params.addBodyParameter("op_id", opId);
        Tools.completeRequest(context, params, Constants.SIGN_KEY);
        RefundLog.debugLog("url = https://api.refund.example/api_v1/refund/list" + params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://api.refund.example/api_v1/refund/list", params, new ProgressRequestCallback<RefundOrderResponse>(context) {
            @Override
            public void onSuccess(RefundOrderResponse session) {
                super.onSuccess(session);
                try {
                    //session这里就包含code和message
                    if (session == null) {
                        RefundLog.d("检测是否有退款订单失败,服务端返回结果为空");
                        googleOrderFinishCallback("检测是否有退款订单失败,服务端返回结果为空");
                        return;
                    }
                    RefundLog.debugLog("检测是否有退款订单, status = " + session.getCode() + ", message = " + session.getMessage()
                            + ", data = " + session.getRefundOrderData());
                    RefundLog.debugLog("检测是否有退款订单: " +
                            JsonUtils.toJSONString(session));
                    // Only a successful response with order data goes on; a failure code or
                    // missing data ends with the finish callback.
                    if (session.isSuccess() && session.getRefundOrderData() != null) {
                        if (session.getRefundOrderData().getRefundOrders() != null) {
                            if (session.getRefundOrderData().getRefundOrders().size() > 0) {
                                //订单移除已经补单的订单数
                                RefundLog.debugLog("以补单成功的谷歌订单 = " + orderInfo.toString());
                                // Reads come from this copy while removals hit the response's own
                                // list. Walking i downward keeps the two aligned, since a removal
                                // only shifts entries already checked. Example: with orders [A, B,
                                // C] and B recorded, i=2 keeps C, i=1 removes B and i=0 keeps A,
                                // leaving [A, C].
                                List<RefundOrderDetailsInfo> listInfo = new ArrayList<>(session.getRefundOrderData().getRefundOrders());
                                if (orderInfo != null && orderInfo.size() > 0) {
                                    for (int i = listInfo.size() - 1; i >= 0; i--) {
                                        for (int j = 0; j < orderInfo.size(); j++) {
                                            RefundLog.debugLog("listInfo长度 = " + listInfo.size() + ",目前第 = " + i);
                                            RefundLog.debugLog("orderInfo长度 = " + orderInfo.size() + ",目前第 = " + j);
                                            if (listInfo.get(i).getOrderId().equals(orderInfo.get(j))) {
                                                session.getRefundOrderData().getRefundOrders().remove(i);
                                                RefundLog.debugLog("session.getRefundOrders()长度 = " + session.getRefundOrderData().getRefundOrders().size());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The force-show flag from each list response is stored globally;
                        // pullRefundOrder reads it there to choose between the failed and finish
                        // callbacks.
                        SdkConfig.getInstance().setForceShow(session.getRefundOrderData().isForceShow());
                        RefundLog.d("level = "+session.getRefundOrderData().getLevel()+" ,是否强制显示 = "+session.getRefundOrderData().isForceShow()+" ,退款订单 = " + session.getRefundOrderData().getRefundOrders());
                        if (session.getRefundOrderData().getRefundOrders() != null && session.getRefundOrderData().getRefundOrders().size() > 0) {
                            RefundLog.d("检测有退款订单,长度为 = "+ session.getRefundOrderData().getRefundOrders().size());
                            // The filtered order data, including its force-show flag, reaches the
                            // refill page through the intent.
                            googleRefundOrder(context,session.getRefundOrderData());
                        } else {
                            //订单移除已经补单的订单成功，长度全部删完;
                            if (orderInfo != null && orderInfo.size() > 0) {
                                orderInfo.clear();
                            }
                            googleOrderFinishCallback("检测是否有退款订单失败,服务端返回退款订单信息为空");
                        }
                    } else {
                        googleOrderFinishCallback("检测是否有退款订单失败,服务端返回退款信息为空");
                    }
                } catch (Exception e) {
                    // Any exception while reading the response ends the run through the finish
                    // callback instead of propagating into the HTTP callback.
                    googleOrderFinishCallback("检测是否有退款订单接口解析异常");
                    RefundLog.d("检测是否有退款订单失败,返回结果解析异常: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                // Transport failure and cancellation also end through onFinish with code 0, not
                // through onFailed.
                googleOrderFinishCallback("检测是否有退款订单接口请求失败, msg = "+msg);
                RefundLog.d("检测是否有退款订单失败,Failed error:" + error.getMessage() + ", msg:" + msg);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                googleOrderFinishCallback("检测是否有退款订单失败,请求取消");
                RefundLog.d("检测是否有退款订单失败,请求取消");
            }
        });
    }

    /**
     * Takes a JSON result string. Code 1 means the refill succeeded and data holds the new order
     * id; any other code reports failure with the text of its msg field.
     */
    public void pullRefundOrder(Context context, String msg) {
        JSONObject resultJson = JsonUtils.parseObject(msg);
        int code = resultJson.getIntValue("code");
        // Holds the force-show flag of the latest list response, or true if none has arrived yet.
        boolean forceShow = SdkConfig.getInstance().isForceShow();
        if (code == 1) {
            // Example: data "super_refund_new_oid=A1" yields order id "A1"; data without that
            // prefix is used as it is.
            String orderId = resultJson.getString("data").replace("super_refund_new_oid=", "");
            RefundLog.i("谷歌补单成功,订单号为 = " + orderId);
            if (orderInfo == null) {
                orderInfo = new ArrayList<>();
            }
            if (!TextUtils.isEmpty(orderId)) {
                // An id already recorded is not added a second time.
                boolean isUpdate = true;
                for (int i = 0; i < orderInfo.size(); i++) {
                    if (orderInfo.get(i).equals(orderId)) {
                        isUpdate = false;
                    }
                }
                if (isUpdate) {
                    orderInfo.add(orderId);
                }
            }
            RefundConfig refundConfig = RefundSdkManager.getInstance().getConfig();
            // The account must already have been stored by refundOrder. Without it no refresh
            // runs: the run ends as failed when force show is on, or as finished otherwise.
            if (refundConfig == null || TextUtils.isEmpty(refundConfig.getOpId()) || TextUtils.isEmpty(refundConfig.getGameId()) || TextUtils.isEmpty(refundConfig.getAccount())) {
                if (forceShow) {
                    googleOrderFailedCallback();
                } else {
                    googleOrderFinishCallback("检测是否有退款订单失败,登录信息获取出错!");
                }
                return;
            }
            // Repeating the list request filters out the id just recorded, so the page reopens
            // with the orders that remain or the run finishes.
            refundOrderRequest(context, refundConfig.getGameId(), refundConfig.getOpId(), refundConfig.getAccount());
        } else {
            RefundLog.i("谷歌补单失败:" + resultJson.getString("msg"));
            if (forceShow) {
                googleOrderFailedCallback();
            } else {
                googleOrderFinishCallback("谷歌补单失败:" + resultJson.getString("msg"));
            }

        }
    }

    public void googleRefundOrder(Context context, RefundOrderData data) {
        Intent intent = new Intent(context, RefundSdkActivity.class);
        intent.putExtra(RefundSdkActivity.MODEL_NAME, Constants.GOOGLE_REFUND_ORDER_MODEL);
        intent.putExtra(Constants.GOOGLE_REFUND_ORDER_INFO, data);
        // With FLAG_ACTIVITY_CLEAR_TOP, an SDK activity already in the task has everything above
        // it closed, instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Marks the normal end of a run: onFinish with code 0 and a text saying why no page is shown.
     */
    public void googleOrderFinishCallback(String describe) {
        if (mRefundOrderCallback != null) {
            mRefundOrderCallback.onFinish(0, describe);
        }
    }

    /**
     * Sends a fixed code -1 and message, used when force show is on and the refill could not
     * complete.
     */
    public void googleOrderFailedCallback() {
        if (mRefundOrderCallback != null) {
            mRefundOrderCallback.onFailed(-1, "谷歌补单失败");
        }
    }

    /**
     * Forwards the chosen order to the host; logging happens only when a callback exists.
     */
    public void googleRefundOrderCallback(RefundOrderDetailsInfo productInfo) {
        if (mRefundOrderCallback != null) {
            mRefundOrderCallback.googleOrder(productInfo);
            RefundLog.debugLog("退款补单信息: " +
                    JsonUtils.toJSONString(productInfo));
        }
    }

    /**
     * Generic extension hook, which the refill page calls with the name "customerService".
     */
    public void googleOrderOtherCallback(String name, Map<String, Object> map) {
        if (mRefundOrderCallback != null) {
            mRefundOrderCallback.onOther(name, map);
            RefundLog.i("调用扩展接口：name = " + name + " ,map = " + Tools.toString(map));
        }
    }

}
