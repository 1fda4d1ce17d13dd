/*
 * Holds fields of a Google Play purchase for an OOAP order, filled one at a time through setters;
 * OOAPOrdersInfo keeps one of these. No setter checks its argument, so each call simply replaces
 * the field. Fields never set keep Java's defaults: null for the strings, 0 for purchaseTime and
 * purchaseState.
 */
package com.mellerel.forgoogle.ooap;

/**
 * Copy of a Google Play purchase of an OOAP order.
 */
public class GooglePurchase {

    /**
     * originalJson and signature are kept as the strings passed in, without parsing or checking.
     */
    private String originalJson;
    private String signature;
    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private String purchaseToken;
    private int purchaseState;
    private String developerPayload;

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
