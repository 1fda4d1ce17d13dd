package com.elvano.sdk.refund.callback;

import com.elvano.sdk.refund.base.RefundOrderDetailsInfo;

import java.util.Map;

/**
 * Result of RefundSdkManager.refundOrder and pullRefundOrder.
 */
public interface RefundOrderCallback {
    /** Nothing (more) to do; code 0 and the reason. */
    void onFinish(int code, String describe);

    /** The forced re-issue failed. */
    void onFailed(int code, String describe);

    /** The user picked this order: buy it again with custom data "super_refund_new_oid=" + its order id. */
    void googleOrder(RefundOrderDetailsInfo info);

    /** Other events, e.g. "customerService" with the support page under "url". */
    void onOther(String name, Map<String, Object> map);
}
