/*
 * Holds the string keys and numeric codes shared across the payment plugin: field names for order
 * maps and the JSON exchanged with the game client and server, asset and resource names for prompt
 * text, event names passed to PluginBase.sendAnalysisPay, and a few mutable static flags.
 * PayHandler reads PRODUCT_ID, ORDER_ID, TEANSACTION_ID, AUTORENEWING and NUMBERMSG out of each
 * pending order map, and uses NUMBER as its retry limit.
 */
package com.mellerel.forgoogle;

/**
 * 全局配置参数
 *
 */
public class Constants {
    /**
     *插件与游戏客户端传递如字段
     */
    public static final String PRODUCT_ID="product_id";
    /**
     * PayHandler reads the game's own order id from this key and reports it as the cp order id.
     */
    public static final String TEANSACTION_ID ="transaction_id";
    public static final String AMOUNT = "amount";
    public static final String USER_ID = "user_id";
    public static final String GAME_ROLE_ID = "game_role_id";
    /**
     * In a pending order map this holds the server-side order id, which PayHandler also passes to
     * BillingManager when acknowledging or consuming.
     */
    public static final String ORDER_ID ="order_id";
    public static final String SIGN = "sign";
    public static final String VERSION = "version";
    public static String VERSIONCODE = "1.1.8";
    public static final String CUSTOM_DATA = "custom_data";
    public static final String DEVICE_ID = "device_id";
    public static final String SERVER_ID ="server_id";
    public static final String RECEIPT="receipt";
    public static final String PRODUCT_NAME="product_name";
    public static final String CHANNEL_ID = "channel_id";
    public static final String PAYMENT_SDK_ID = "payment_sdk_id";
    public static final String OSDK_CONF_ID = "osdk_conf_id";
    public static final String IS_SANDBOX = "is_sandbox";
    public static final String KEY_LANGUAGE_DIR="language_dir";
    public static final String GOOGLE_OOAP_ORDER="google_ooap_order";
    public static final String GOOGLE_OOAP_ORDER_WORDS="google_ooap_order_words";
    public static final String GOOGLE_OOAP_ORDER_HISTORY="google_ooap_order_history";
    public static final String CONFIRM_CONSUMPTION="google_confirm_consumption";
    public static final String CLOSE="google_close";
    public static final String PAY_ERROR_HINT = "google_pay_error_hint";
    //用于显示标题处回退按钮的图片
    public static final String YZ_ICON_TITLE_BACK = "yz_ic_title_back";
    /**
     * PAYLOAD and DEVELOPER_PAYLOAD have the same text as the preference key and file name that
     * HookUtil writes with string literals, so a change here does not reach HookUtil.
     */
    public static final String PAYLOAD = "payload";
    public static final String ALL_CONFIRM = "google_all_confirm";
    //上报输入字段
    public static final String CALL_MELLEREL_PAY = "call_mellerel_pay";
    public static final String CHANNEL_PAY_RESULT = "channel_pay_result";
    public static final String CREATE_MELLEREL_ORDER = "create_mellerel_order";
    public static final String JA_PAY_RESTRAIN = "ja_pay_restrain";
    public static final String DEVELOPER_PAYLOAD = "developerPayload";
    public static final String YZ_ICON_TITLE_CLOSE = "yz_ic_title_close";
    public static final String MELLEREL_ORDER_RESULT = "mellerel_order_result";
    /**
     * These four are the event names PayHandler reports, in this order, around one order: call and
     * result of the server consume, then call and result of the Google consume.
     */
    public static final String CALL_MELLEREL_ORDER_CONSUME = "call_mellerel_order_consume";
    public static final String CALL_CHANNEL_CONSUME_PURCHASES = "call_channel_consume_purchases";
    public static final String CALL_CHANNEL_PRODUCTID_INFO = "call_channel_productid_info";
    public static final String MELLEREL_ORDER_CONSUME_RESULT = "mellerel_order_consume_result";
    public static final String CHANNEL_CONSUME_PURCHASES_RESULT = "channel_consume_purchases_result";
    public static final String CHANNEL_PRODUCTID_INFO_RESULT = "channel_productid_info_result";
    public static final String KEY_LIST_PARAMETER = "list_parameter";
    /**
     * PayHandler treats the value "1" or "2" under this key as a subscription and acknowledges it
     * instead of consuming it through the server.
     */
    public static final String AUTORENEWING = "autoRenewing";
    public static final String CALL_CHANNEL_PAY = "call_channel_pay";
    /**
     * NUMBERMSG stores, as a decimal string inside an order map, how many server consume attempts
     * have already failed; NUMBER caps that count.
     */
    public static final String NUMBERMSG="number";
    public static  final int NUMBER=5;
    /**
     * PayHandler reports this code when the Google consume callback delivers a null BillingResult.
     */
    public static final int CHANNEL_RESULT_ERROR = 50013; //谷歌返回了错误的 RESULT
    public static final int USER_INFO_IS_NULL = 50012;
    public static final String PREFERENCE_NORMAL = "yz_grarcade_normal";
    public static final String IS_LOSE = "is_lose";
    public static final String CHANNEL_QUERY_PURCHASES_RETURN = "channel_query_purchases_return";
    /**
     * Derived from the class name, so renaming GooglePayMellerelImpl changes this log tag.
     */
    public static final String TAG = GooglePayMellerelImpl.class.getSimpleName();
    /**
     * Fully qualified name kept as a string; it must track the real package and class name of
     * GooglePayMellerelImpl.
     */
    public static final String JAR_NAME = "com.mellerel.forgoogle.GooglePayMellerelImpl";

    /**
     * 是否打开主页
     */
    public static  boolean isOpenMainPage = false;
    /**
     * 是否打开订单（购买)
     */
    public static boolean isOpenOoapOrders = false;
    //透传字段
    public static final String SKUS_NAME = "get_currency_type";
    public static final String DATA = "data";

}
