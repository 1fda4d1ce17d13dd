/*
 * Refund-list reply that adds the order payload to the common code and message.
 */
package com.elvano.sdk.refund.base;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of /api_v1/refund/list: data holds the account's refunded orders.
 */
public class RefundOrderResponse extends BaseResponse {
    private RefundOrderData refundOrderData;

    /**
     * fastjson maps the JSON key data onto this property for both reading and writing, so the Java
     * name can differ from the wire name.
     */
    @JSONField(name = "data")
    public RefundOrderData getRefundOrderData() {
        return refundOrderData;
    }

    @JSONField(name = "data")
    public void setRefundOrderData(RefundOrderData refundOrderData) {
        this.refundOrderData = refundOrderData;
    }
}
