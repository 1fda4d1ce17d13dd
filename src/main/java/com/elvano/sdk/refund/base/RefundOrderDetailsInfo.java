/*
 * Serializable bean for one refunded order, with its order id, product id, display name and amount
 * all as strings. toString prints only order id and product id; an order A1 of product gem prints
 * as A1(gem).
 */
package com.elvano.sdk.refund.base;

import java.io.Serializable;

/**
 * One refunded Google order; the game buys productId again with the order id in its custom data.
 */
public class RefundOrderDetailsInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String orderId;
    private String productId;
    private String productName;
    /**
     * Kept as text and shown as given beside the product name on the order page.
     */
    private String amount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return orderId + "(" + productId + ")";
    }
}
