/*
 * Holds shared keys and values for the refund SDK: intent extra names, the model class name
 * launched into the SDK activity, the key passed with request parameters for completion, and two
 * mutable static exit flags.
 */
package com.elvano.sdk.refund.constant;

/**
 * @Title: Constants
 * @Description: 全局配置的常量
 */
public final class Constants {
	
	
    /**
     * 保存配置项目的数据
     */
    public final static String PREFERENCE_NORMAL = "yz_grarcade_normal";

    public final static String KEY_LANGUAGE_DIR = "language_dir";

    /**
     * 动态保存的数据key值
     */
    public final static String KEY_LIST_PARAMETER = "list_parameter";


    public final static String GOOGLE_REFUND_ORDER_MODEL = "com.elvano.sdk.refund.module.GoogleRefundOrderModel";
    public final static String GOOGLE_REFUND_ORDER_INFO = "googleRefundOrderInfo";
    public final static String PARAMETER ="parameter";
	
	/**
	 * Reset to 0 when the refill page model is built, and set to 1 only when the page finishes
	 * after an order is chosen; onDestroy treats 0 as an abnormal close.
	 */
	public static int GOOGLE_ORDER_MODEL_EXIT = 0;

	/**
	 * Read with GOOGLE_ORDER_MODEL_EXIT in onDestroy, where the abnormal-close callbacks fire only
	 * while both are 0.
	 */
	public static int EXIT_TYPE = 0;

    /**
     * 秘钥
     */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /** SDK版本号 */
    public final static String SDK_VERSION = "1.0.0";
}
