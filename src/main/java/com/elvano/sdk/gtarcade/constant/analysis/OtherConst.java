/*
 * Declares the string names for tracked events and their fields, in three kinds: lowercase field
 * keys such as key_function, event_level1, status and appid; three static nested classes, each
 * grouping a second-level event name with its step ids; and a long run of capitalized event names
 * for login, binding, registration, privacy and recharge steps. Nothing is computed or stored at
 * run time. Every field is a compile-time constant, so callers inline the literal and must be
 * recompiled when a value changes. Values are matched exactly as written, with case, spaces and
 * digits all significant. Several values repeat across fields, so in source the field used, not
 * the value, tells two constants apart.
 */
package com.elvano.sdk.gtarcade.constant.analysis;

/**
 * Only constants are declared. The nested classes cc, register and password are static, so they
 * are reached as, for example, OtherConst.register.ID_START with no outer instance.
 */
public final class OtherConst {
    /**
     * key function和 key module
     */
    public static final String KEY_FUNCTION="key_function";
    /**
     * KEY_FUNCTION and KEY_MODULE are lowercase snake-case, like the other field keys such as
     * event_level1, value, status, appid and extend1. Most values further down are capitalized
     * names, and the class keeps both kinds side by side without marking which is which.
     */
    public static final String KEY_MODULE="key_module";

    /**
     *数据统计event型
     */
    public final static String EVENT_LABEL="mellerel_funnel";
    /**
     *注册界面event
     */
    public final static String EVENT_REGISTER="register";
    /**
     *密码找回-------------
     */
    public final static String EVENT_PASSWORD="password";

    /**
     * EVENT_CC has the same value "cc" as cc.EVENT_SECOND below, and EVENT_PASSWORD matches
     * password.EVENT_SECOND. EVENT_REGISTER ("register") differs from register.EVENT_SECOND
     * ("gta"), so a top-level event name and the nested second-level name cannot be assumed equal.
     */
    public final static String EVENT_CC="cc";

    /**
     * 事件二级分类
     */
    public final static String KEY_EVENT_LEVEL_ONE="event_level1";
    /**
     * 事件三级分类
     */
    public final static String KEY_EVENT_LEVEL_TWO="event_level2";

    /**
     * KEY_VALUE and KEY_STATUS are lowercase, while KEY_SUCCESS is the capitalized "Success". A
     * case-sensitive compare treats it as different from password.ID_SUCCESS, which holds
     * lowercase "success".
     */
    public final static String KEY_VALUE="value";

    public final static String KEY_STATUS="status";

    public final static String KEY_SUCCESS="Success";

    /**
     * KEY_FIRST, KEY_SECOND and KEY_THIRD hold "1", "2" and "3" as strings, the same literals as
     * KEY_CLICK, KEY_EXPOSURE and KEY_INSTALL further down. equals() therefore cannot tell which
     * field a value came from; for example, KEY_FIRST.equals(KEY_CLICK) is true.
     */
    public final static String KEY_FIRST="1";

    public final static String KEY_SECOND="2";

    public final static String KEY_THIRD="3";

    /**
     * Holds the cc group's second-level name and one step id. The class name is lowercase, so
     * cc.EVENT_SECOND reads like a field access but is a static nested constant.
     */
    public static class cc {

        /**
         * Same value as the outer EVENT_CC.
         */
        public final static String EVENT_SECOND="cc";

        /**
         *点击弹出
         */
        public final static String ID_START="start";
    }



    /**
     * Each nested class defines ID_START with the value "start", so only the qualifier (register,
     * password or cc) tells them apart in source. The value alone does not show which group it
     * came from.
     */
    public static class register{
        /**
         * The second-level name for this group is "gta", not "register" as in the outer
         * EVENT_REGISTER.
         */
        public final static String EVENT_SECOND="gta";
        /**
         * 点击弹出
         */
        public final static String ID_START="start";

        /**
         * 弹出登录
         */
        public final static String ID_LOGIN_BT="loginbt";

        /**
         * 弹出注册
         */
        public final static String ID_REGISTER_TO_LOGIN="retologin";

        /**
         * 跳转用户协议
         */
        public final static String ID_USER_TERMS="userterms";
        /**
         * 返回
         */
        public final static String ID_RETURN="return";

        /**
         * 登录成功
         */
        public final static String ID_LOGIN_SUCCESS="loginsuccess";

        /**
         * 账号被占用
         */
        public final static String ID_ACCOUNT_OCCUPY="accountoccupy";


        /**
         * Like the other ids in this group, the value is lowercase with no separator between
         * words.
         */
        public final static String ID_REGISTER_FAIL="registerfail";




    }

    /**
     * EVENT_SECOND repeats the outer EVENT_PASSWORD value. The step ids are start, email, success
     * and return, and ID_RETURN has the same value as register.ID_RETURN.
     */
    public static class password{
        public final static String EVENT_SECOND="password";
        public final static String ID_START="start";
        public final static String ID_EMAIL="email";
        public final static String ID_SUCCESS="success";
        public final static String ID_RETURN="return";
    }


    /**
     * Each login type has three names: a base name, one ending in Success and one ending in
     * Failed. This holds for Gta, Google, Twitter, Fb, Guest and the generic Login. The endings
     * are part of each literal rather than built at run time, so adding a type means adding three
     * fields.
     */
    public final static String KEY_AUTO_GTA="AutoGta";
    public final static String KEY_AUTO_GTA_SUCCESS="AutoGtaSuccess";
    public final static String KEY_AUTO_GTA_FAILED="AutoGtaFailed";
    public final static String KEY_AUTO_GOOGLE="AutoGoogle";
    public final static String KEY_AUTO_GOOGLE_SUCCESS="AutoGoogleSuccess";
    public final static String KEY_AUTO_GOOGLE_FAILED="AutoGoogleFailed";
    public final static String KEY_AUTO_TWITTER="AutoTwitter";
    public final static String KEY_AUTO_TWITTER_SUCCESS="AutoTwitterSuccess";
    public final static String KEY_AUTO_TWITTER_FAILED="AutoTwitterFailed";
    public final static String KEY_AUTO_FB="AutoFb";
    public final static String KEY_AUTO_FB_SUCCESS="AutoFbSuccess";
    public final static String KEY_AUTO_FB_FAILED="AutoFbFailed";
    public final static String KEY_AUTO_GUEST="AutoGuest";
    public final static String KEY_AUTO_GUEST_SUCCESS="AutoGuestSuccess";
    public final static String KEY_AUTO_GUEST_FAILED="AutoGuestFailed";
    public final static String KEY_AUTO_LOGIN="AutoLogin";
    public final static String KEY_AUTO_LOGIN_SUCCESS="AutoLoginSuccess";
    public final static String KEY_AUTO_LOGIN_FAILED="AutoLoginFailed";

// 账号选择

    public final static String KEY_CHOOSE_FB="ChooseFb";
    /**
     * The Choose names follow the capitalized style of the Auto names but have no Success or
     * Failed forms.
     */
    public final static String KEY_CHOOSE_TWITTER="ChooseTwitter";
    public final static String KEY_CHOOSE_GOOGLE="ChooseGoogle";
    public final static String KEY_CHOOSE_GTA="ChooseGta";
    public final static String KEY_CHOOSE_GUEST="ChooseGuest";


    //    谷歌账号登录相关
    public static final String KEY_GOOGLE_LOGIN_FAILED = "GoogleLoginFailed";
    /**
     * Failure values put LoginFailed after the provider while success values add only Success, as
     * in GoogleLoginFailed next to GoogleSuccess. The Facebook names use upper-case FB here,
     * unlike AutoFb above.
     */
    public static final String KEY_GOOGLE_SUCCESS = "GoogleSuccess";
    //twitter账号登录相关
    public static final String KEY_TWITTER_LOGIN_FAILED = "TwitterLoginFailed";
    public static final String KEY_TWITTER_SUCCESS = "TwitterSuccess";

    //facebook账号登录相关
    public static final String KEY_FB_LOGIN_FAILED = "FBLoginFailed";
    public static final String KEY_FB_SUCCESS = "FBSuccess";

//    gta账号
    public static final String KEY_GTA_LOGIN_FAILED = "GtaLoginFailed";
    public static final String KEY_GTA_SUCCESS = "GtaSuccess";

//    游客账号相关
    public static final String KEY_GUEST_SUCCESS = "GuestSuccess";
    public static final String KEY_GUEST_LOGIN_FAILED = "GuestLoginFailed";

    // 密码找回相关
    public final static String KEY_LEAVE_PASSWORD="Leave";

    // login注册界面相关
    public final static String KEY_OTHER="Other";
    //loginyouzu api接口相关-----------------
    public final static String KEY_LOGIN="Login";

    /**
     * KEY_REGISTER and KEY_EMAIL, like KEY_LOGIN above, are bare capitalized words. The longer
     * names that share their stem, such as KEY_LOGIN_SUCCESS, are separate literals, not built
     * from them.
     */
    public final static String KEY_REGISTER="Register";

    public final static String KEY_EMAIL="Email";

    //用户协议相关----------------
    public final static String KEY_USERTERMS="UserTerms";

    public final static String KEY_LOGIN_SUCCESS="LoginSuccess";

    /**
     * KEY_ERROR is the lowercase "error", unlike the capitalized names around it.
     */
    public final static String KEY_ERROR="error";

    public final static String KEY_LOGIN_FAILED="LoginFailed";


    public static final String KEY_ADDNEW="AddNew";

 /*
    uuid注册相关(游客模式)------------
     */
    public final static String KEY_GUESTREGISTER="GuestRegister";

    /**
     * The guest registration group has four names, with FailedDetail beside plain Failed. The Gta
     * registration group further down uses the same four endings.
     */
    public final static String KEY_GUESTREGISTERSUCCESS="GuestRegisterSuccess";

    public final static String KEY_GUESTREGISTERFAILEDDETAIL="GuestRegisterFailedDetail";

    public final static String KEY_GUESTREGISTERFAILED="GuestRegisterFailed";


    //用户一键注册相关-------------------

    public final static String KEY_GTAREGISTER="GtaRegister";

    /**
     * Captcha names come in a registration set starting GtaRg and a login set starting GtaLg
     * further down. The sets differ only in Rg versus Lg, so check those two letters when choosing
     * one.
     */
    public final static String KEY_GTARGCAPTCHAUZ="GtaRgCaptchaUZ";

    public final static String KEY_GTARGCAPTCHAGT_SUCCESS="GtaRgCaptchaGTSuccess";

    public final static String KEY_GTARGCAPTCHAGT_FAILED="GtaRgCaptchaGTFailed";

    public final static String KEY_GTARGCAPTCHAGT="GtaRgCaptchaGT";
    //公共----------------------------------------------------------------
    public final static String KEY_GTAREGISTERFAILEDDETAIL="GtaRegisterFailedDetail";

    public final static String KEY_GTAREGISTERSUCCESS="GtaRegisterSuccess";

    public final static String KEY_GTAREGISTERFAILED="GtaRegisterFailed";

    public final static String KEY_POPUPAPPEARS="PopupAppears";

    public final static String KEY_RETURN="Return";

    public final static String KEY_SUCCESSFB="SuccessFB";

    public final static String KEY_SUCCESSGOOGLE="SuccessGoogle";

    public final static String KEY_SUCCESSGTA="SuccessGta";

    public final static String KEY_SUCCESSTWITTER="SuccessTwitter";

    public final static String KEY_DOUBLECHECK="DoubleCheck";

    public final static String KEY_PRIVACY="Privacy";

    public final static String KEY_BINDEMAIL="BindEmail";

    public final static String KEY_STARTGUESTREGISTER="StartGuestRegister";

    /**
     * KEY_VISIT through KEY_LEAVE are the codes "0" to "4", held as strings. "1", "2" and "3" are
     * the same literals as KEY_FIRST, KEY_SECOND and KEY_THIRD, so codes from the two groups
     * compare equal.
     */
    public final static String KEY_VISIT="0";

    public final static String KEY_CLICK="1";

    public final static String KEY_EXPOSURE="2";

    public final static String KEY_INSTALL="3";

    public final static String KEY_LEAVE="4";

    public final static String KEY_REJECT="Reject";

    public final static String KEY_GTALGCAPTCHAUZ="GtaLgCaptchaUZ";

    public final static String KEY_GUESTLOGINSUCCESS="GuestLoginSuccess";

    public final static String KEY_GTALGCAPTCHAGT_SUCCESS="GtaLgCaptchaGTSuccess";

    public final static String KEY_GTALGCAPTCHAGT_FAILED="GtaLgCaptchaGTFailed";

    public final static String KEY_GTALGCAPTCHAGT="GtaLgCaptchaGT";

    public final static String KEY_GTALOGINSUCCESS="GtaLoginSuccess";

    public final static String KEY_BEGIN_LOGIN="BeginLogin";

    public final static String KEY_OPEN_LOGIN="OpenLogin";

    public final static String KEY_CLOSE_PRIVACY="ClosePrivacy";

    public final static String KEY_OPEN_PRIVACY="OpenPrivacy";

    /**
     * KEY_APPID and the extend keys are lowercase. KEY_EXTEND holds plain "extend" while the
     * numbered fields hold "extend1" to "extend3", so the unnumbered key is a separate field, not
     * a zeroth entry.
     */
    public final static String KEY_APPID="appid";

    public final static String KEY_EXTEND_ONE="extend1";

    public final static String KEY_EXTEND="extend";

    public final static String KEY_EXTEND_TWO="extend2";

    public final static String KEY_EXTEND_THREE="extend3";

    public final static String KEY_BASIC="Basic";

    public final static String KEY_ACCOUNT="account";

    public final static String KEY_GUEST_LOGIN="GuestLogin";

    public final static String KEY_LOGINOUT="LoginOut";

    public final static String KEY_SDK_LOGIN_VERIFY="SdkLoginVerify";//sdk登录验证

    /**
     * This value contains a space, "Retrieve Password", unlike every other value in this class.
     * Keep the space when matching it.
     */
    public final static String KEY_RETRIEVE_PASSWORD="Retrieve Password";//密码找回

    public final static String KEY_CUSTOMERSERVICE="CustomerService";//客服中心

    public final static String KEY_HISTORYACCOUNTPAGE ="HistoryAccountPage";//历史账号页面

    public final static String KEY_RETURNLOGINPAGE ="ReturnLoginPage";//返回登录页面

    public final static String KEY_REACHBINDEMAILPAGE="ReachBindEmailPage";//到达绑定邮箱页面

    public final static String KEY_REACHREGISTERPAGE="ReachRegisterPage";//达到注册页面

    public final static String KEY_CLOSEHISTORYPAGE="CloseHistoryPage";//关闭历史账号页面

    public final static String KEY_WEBRECHARGE="WebRecharge";//网页充值

    public final static String KEY_PERSONALCENTER="PersonalCenter";//用户中心

    public final static String KEY_OPENPERSONALCENTER="OpenPersonalCenter";//打开用户中心

    public final static String KEY_CLOSEPERSONALCENTER="ClosePersonalCenter";//关闭用户中心

    public final static String KEY_CLOSEREGISTER="CloseRegister";//关闭注册

    public final static String KEY_OPENWEBRECHARGE="OpenWebRecharge";//打开网页充值

    public final static String KEY_CLOSEWEBRECHARGE="CloseWebRecharge";//关闭网页充值

    public final static String KEY_OPENCUSTOMERSERVICE="OpenCustomerService";//打开客服中心

    public final static String KEY_CLOSECUSTOMERSERVICE="CloseCustomerService";//关闭客服中心

    public final static String KEY_ENTERHISTORYPAGE="EnterHistoryPage";//进入历史账号界面

    public final static String KEY_PRIVACY_CONTROL="PrivacyControl";//隐私开关

    public final static String KEY_USER_AGREEMENT="UserAgreement";//用户协议


    //playerbehavior表
    public final static String KEY_PLAYER_BEHAVIOR="player_behavior";

    //用户名注册
    public final static String KEY_START="Start";
    /**
     * These are the step names for username registration. KEY_START is "Start" with a capital S,
     * which is distinct from the lowercase "start" ids in the nested classes.
     */
    public final static String KEY_SENDEMAIL="SendEmail";
    public final static String KEY_RETOLOGIN="RetoLogin";
    public final static String KEY_REGISTRATIONSUCCESS="RegistrationSuccess";//注册成功
    public final static String KEY_REGISTRATIONFAILED="RegistrationFailed";//注册失败

    //    其他数据约定
    public final static String KEY_SDK_VERSION="sdk_version";

    public final static String KEY_USER_CANCEL="UserCancel";//用户关闭

    public final static String KEY_NORMAL_LOGIN="NormalLogin";//普通账号登录
    public final static String KEY_NORMAL_LOGIN_FAILED="NormalLoginFailed";//普通账号登录失败
    public final static String KEY_NORMAL_LOGIN_SUCCESS="NormalLoginSuccess";//普通账号登录成功
    //    google返回结果
    public final static String KEY_RESULTRETURNED="ResultReturned";

    //    注销
    public final static String KEY_OVER_LOGIN="OverLogin";

    /**
     * KEY_EVENT_TYPE is a lowercase field key placed among capitalized event names.
     */
    public final static String KEY_SELECTAGE="SelectAge";//选择年龄
    public final static String KEY_OPEN_PRIVACY_POLICY="OpenPrivacyPolicy";//打开完整隐私政策
    public final static String KEY_EVENT_TYPE="event_type";//渠道协议勾选情况

    public final static String KEY_ALL_AGREE_AGREEMENT="AllAgreeAgreement";//全部同意用户协议
    public final static String KEY_ACCOUNTOCCUPY="AccountOccupy";//yz注册/游客账号，gta账号被占用
    public final static String KEY_SUCCESSAPPLE="SuccessApple";//苹果登录
    public final static String KEY_UPTOGOOGLE="UpToGoogle";//谷歌账号绑定
    public final static String KEY_UPTOTWITTER="UpToTwitter";//推特账号绑定
    public final static String KEY_UPTOFB="UpToFB";//fb账号绑定
    /**
     * The value is "UptoGta" with a lowercase t, while the other binding names use "UpTo". String
     * matching is case-sensitive, so the exact spelling is what counts.
     */
    public final static String KEY_UPTOGTA="UptoGta";//gta账号绑定
    public final static String KEY_UPTOAPPLE="UpToApple";//苹果账号绑定
    /**
     * Each binding failure value ends in "Failture", as does KEY_ACCOUNTUPGRADEFAILTURE. The field
     * name and value share that spelling, and a key spelled any other way would be a different
     * string.
     */
    public final static String KEY_UPTOGOOGLEFAILTURE="UpToGoogleFailture";//谷歌账号绑定失败
    public final static String KEY_UPTOTWITTERFAILTURE="UpToTwitterFailture";//推特账号绑定失败
    public final static String KEY_UPTOFBFAILTURE="UpToFBFailture";//fb账号绑定失败
    public final static String KEY_UPTOGTAFAILTURE="UpToGtaFailture";//gta账号绑定失败
    public final static String KEY_UPTOAPPLEFAILTURE="UpToAppleFailture";//apple登录失败
    public final static String KEY_ACCOUNTUPGRADE="AccountUpgrade";//点击账号升级
    /**
     * This value ends in lowercase "success", unlike the capitalized Success in most other names.
     */
    public final static String KEY_ACCOUNTUPGRADESUCCESS="AccountUpgradesuccess";//账号升级成功
    public final static String KEY_ACCOUNTUPGRADEFAILTURE="AccountUpgradeFailture";//账号升级失败
    public final static String KEY_BINDEMAILSUCCESS="BindEmailSuccess";//绑定email成功
    /**
     * This value ends in lowercase "failed", while its partner KEY_BINDEMAILSUCCESS ends in
     * capitalized "Success".
     */
    public final static String KEY_BINDEMAILFAILED="BindEmailfailed";//绑定email失败



    /**
     * The recharge names end the class. Like the rest, they are plain literals and carry no limit
     * or amount themselves.
     */
    public final static String KEY_JAPANRECHARGERESTRICTIONS="JapanRechargeRestrictions";//日本国内充值限制
    public final static String KEY_RECHARGE="Recharge";//充值
    public final static String KEY_RECHARGELIMITREMINDER="RechargeLimitReminder";//充值限额提醒



}
