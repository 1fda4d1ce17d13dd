/*
 * Holds the SDK's server addresses as compile-time string constants. Five private bases cover the
 * v4 through v7 API paths, and most endpoints are one base plus a path segment, so the version an
 * endpoint calls is set by the base it appends to. The other endpoints are full addresses on other
 * hosts, spelled out in full.
 */
package com.elvano.sdk.gtarcade.constant;

public final class H {

    /**
     * Put in front of every absolute address in this class. All the fields are constant
     * expressions, so Java copies their values into each class that uses them at compile time, and
     * changing one means recompiling those classes.
     */
    public static final String IS_QA = "";
    private static final String HTTPS = IS_QA + "https://sdk.gameportal.example/sdk/v4/";
    /**
     * Same text as HTTPS despite the name.
     */
    private static final String HTTP = IS_QA + "https://sdk.gameportal.example/sdk/v4/";
    private static final String HTTPS_V5 = IS_QA + "https://sdk.gameportal.example/sdk/v5/";
    private static final String HTTPS_V6 = IS_QA + "https://sdk.gameportal.example/sdk/v6/";
    private static final String HTTPS_V7 = IS_QA + "https://sdk.gameportal.example/sdk/v7/";
    public static final String INIT = IS_QA + "https://sdk.gameportal.example/sdk/v4/config";
    /**
     * Worked example: HTTPS_V6 plus register gives a v6 path ending in register, while
     * GTA_REGISTER adds the same segment to the v7 base, so the two are separate endpoints.
     */
    public static final String OTHER_AUTH_NEW = HTTPS_V6 + "otherAuth";//新三方授权
    public static final String CHECK_ACCOUNT = HTTPS + "checkAccount";
    public static final String REGISTER = HTTPS_V6 + "register";
    public static final String OAUTH_UPGRADE = HTTPS + "otherAccountUpgrade";
    public static final String VERIFY_NEW = HTTPS_V6 + "verify";//新验证接口
    public static final String SHOW_CAPTCHA = HTTPS + "showCaptcha";
    public static final String REFRESH_CAPTCHA = HTTPS + "refreshCaptcha";
    public static final String ACCOUNT_RESTORE = HTTPS_V6 + "accountRestore";
    public static final String USER_ACTIVATION_CODE_CONFIRM = HTTPS_V6 + "useActivationCode";
    public static final String CHECK_ACTIVATION_STATE = HTTPS_V6 + "checkActivation";
    public static final String GUEST_ACCOUNT_BIND_DEVICE_ID = HTTPS_V6 + "deviceGuest";
    public static final String GUEST_ACCOUNT_DEVICE_ID_LOGIN = HTTPS_V6 + "deviceLogin";
    public static final String GET_COUNTRY = HTTPS + "getCountry";
    public static final String TIMEOUT_SEND = IS_QA + "https://sdk.gameportal.example/api/monitor/failedreport";
    public static final String GET_ALL_USER_TYPE = HTTPS + "getAllUserType";
    public static final String GUEST_LOGIN_NEW = HTTPS_V6 + "tLogin";    //游客登录新接口
    public static final String WEB_MPAY = IS_QA + "https://pay.gameportal.example/mpay/sdk/index";
    public static final String GUEST_UPDATE = HTTPS + "changeAccount";
    public static final String LOGIN = HTTPS_V7 + "login";
    public static final String BIND_CHECK_EMAIL = HTTPS + "checkEmailBinds";
    public static final String BIND_SEND_CODE = HTTPS + "send";
    public static final String BIND_EMAIL = HTTPS + "bind";
    public static final String CAPTCHA = HTTPS_V7 + "captchaValidate";
    /**
     * Built from host plus path. JA_PAY_CONFINE below stops at the host root with a trailing slash
     * and names no path.
     */
    public static final String PAY_RESTRICT_CONFIG = IS_QA + "https://fcm.gameportal.example/" + "user/getNotice";
    public static final String PAY_DETECTION = IS_QA + "https://fcm.gameportal.example/" + "user/checkPayAmount";
    public static final String JA_PAY_CONFINE = IS_QA + "https://fcm.gameportal.example/";
    public static final String GTA_REGISTER = HTTPS_V7 + "register";
    public static final String COMMIT_DATE = HTTPS_V5 + "setBirthday";
    public static final String CHECK_BIND = HTTPS_V5 + "chkBind";//检查是否已经绑定游客号
    public static final String FORGOT_PASSWORD = IS_QA + "https://user.gameportal.example/password/SdkForgotPassword";

}
