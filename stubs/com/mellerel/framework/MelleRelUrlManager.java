/*
 * Stand-in for the MelleRel framework's server URL registry (outside code, not served). The hosts are the
 * code's own; MelleRelHttpApi sends them through standin.GameServer.route, so with the setting given they
 * reach the stand-in server (paths served by standin.PayApi).
 */
package com.mellerel.framework;

public class MelleRelUrlManager {

    /** Creates a pay order (PlatformHttp.getOrderId). */
    public static final String ORDER_CREATE_URL = "https://pay.mellerel.example/order/create";
    /** Checks a Google receipt and books the order (the plug-in's PayHandler). */
    public static final String ORDER_VERIFY_URL = "https://pay.mellerel.example/order/google/verify";
    /** Game product id -> Google product id map of a scheme (RequestUtils.getProductId). */
    public static final String PRODUCT_LIST_URL = "https://pay.mellerel.example/product/list";

    private static final MelleRelUrlManager INSTANCE = new MelleRelUrlManager();

    public static MelleRelUrlManager getInstance() {
        return INSTANCE;
    }

    public String getOrderUrl() {
        return ORDER_VERIFY_URL;
    }

    public String[] getOrderUrls() {
        return new String[]{ORDER_VERIFY_URL, "https://pay-backup.mellerel.example/order/google/verify"};
    }
}
