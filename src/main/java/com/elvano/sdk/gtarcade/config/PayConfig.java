/*
 * Plain public string fields for one payment; each starts null and nothing here checks them.
 */
package com.elvano.sdk.gtarcade.config;

/**
 * 支付参数
 */
public class PayConfig {
    public String price;
    public String priceName;
    public String productDesc;
    public String orderId;
    public String extra;
    public String product_id;
}
