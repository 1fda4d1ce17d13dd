package com.mellerel.forgoogle.ooap;

/**
 * One OOAP (out-of-app purchase, SKU ending in ".rew") order kept for the owned-items page.
 */
public class OOAPOrdersInfo {

    /**
     * Keeps the reference it was given, so later changes to that GooglePurchase show here.
     */
    private GooglePurchase purchase;

    public void setPurchase(GooglePurchase purchase) {
        this.purchase = purchase;
    }
}
