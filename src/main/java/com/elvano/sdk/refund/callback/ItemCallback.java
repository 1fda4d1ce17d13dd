package com.elvano.sdk.refund.callback;

import com.elvano.sdk.refund.base.RefundOrderDetailsInfo;

/**
 * A row of the refund order page was picked.
 */
public interface ItemCallback {
    /**
     * Called from the row's click handler on the UI thread, with that row's order.
     */
    void callPay(RefundOrderDetailsInfo info);
}
