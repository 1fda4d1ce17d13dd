/*
 * Serializable carrier of the refund-list payload: the flag that forces the order page, the level
 * value and the list of refunded orders. It has only bean accessors plus a toString that prints
 * all three, the list in its own toString form.
 */
package com.elvano.sdk.refund.base;

import java.io.Serializable;
import java.util.List;

/**
 * The refunded orders of an account, whether the order page must be shown (back blocked) and the
 * account's level.
 */
public class RefundOrderData implements Serializable {
    /**
     * A fixed value keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private boolean forceShow;
    private int level;
    /**
     * Null until set; toString then prints null for it.
     */
    private List<RefundOrderDetailsInfo> refundOrders;

    public boolean isForceShow() {
        return forceShow;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<RefundOrderDetailsInfo> getRefundOrders() {
        return refundOrders;
    }

    public void setRefundOrders(List<RefundOrderDetailsInfo> refundOrders) {
        this.refundOrders = refundOrders;
    }

    @Override
    public String toString() {
        return "forceShow = " + forceShow + ", level = " + level + ", refundOrders = " + refundOrders;
    }
}
