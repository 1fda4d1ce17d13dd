/*
 * Central table of values the SDK shares across classes: a database file name, three preference
 * file names, the SDK version, two result codes, fully qualified class names of the screen models,
 * and string keys for stored or passed values. Every member is static, so all code in the process
 * reads the same copy. The final members are fixed at compile time. The non-final int fields
 * ending in _EXIT, EXIT_TYPE and the boolean flags are shared mutable state that one class can
 * write and another read later. The model classes appear only as text, so nothing here loads them.
 */
package com.elvano.sdk.gtarcade.constant;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so the implicit public one still
 * allows instances, but they hold nothing because every field is static.
 */
public final class Constants {
    /**
     * The text spells yz_grarcade, one letter off the package segment gtarcade. Changing it
     * changes which database file is named.
     */
    public static final String DB_NAME = "yz_grarcade.db";

    /**
     * The three preference names are distinct strings, so entries written under one never collide
     * with entries under another.
     */
    public static final String PREFERENCE_NORMAL = "yz_grarcade_normal";
    public static final String PREFERENCE_CONFIG = "yz_grarcade_config";
    public static final String PREFERENCE_IMPORTANT = "yz_grarcade_important";

    /**
     * Keep this pair in step: the code is the dotted version with the dots removed, so 3.1.5 gives
     * 315.
     */
    public static final String SDK_VERSION = "3.1.5";
    public static final int SDK_VERSION_CODE = 315;
    /**
     * Non-final and starting false, so any class may flip them and every later reader sees the new
     * value. The two flags are independent of each other.
     */
    public static boolean isGeeTestRegisterCaptcha = false;
    public static boolean isGeeTestRegisterCaptchaUZ = false;

    /**
     * Distinct values, so a caller can tell success from failure with a plain int comparison.
     */
    public static final int RESULT_SUCCESS_CODE = 200;
    public static final int RESULT_FAILED_CODE = -1;

    /**
     * Model classes are stored as fully qualified names, not Class references, so a rename or move
     * of a model class must be mirrored in these strings by hand, or the text will name a class
     * that no longer exists.
     */
    public static final String WEB_MODEL = "com.elvano.sdk.gtarcade.module.web.WebModel";
    /**
     * Each _EXIT int is non-final and starts at 0 until some code assigns it. Nothing in this
     * class resets it, so a value set during one flow is still there in the next flow unless that
     * flow clears it.
     */
    public static int WEB_MODEL_EXIT;
    public static final String LOGIN_MODEL_NEW = "com.elvano.sdk.gtarcade.module.login.LoginModelNew";
    public static int LOGIN_MODEL_EXIT;
    public static final String LOGIN_OAUTH_MODEL = "com.elvano.sdk.gtarcade.module.login.LoginOauthModel";
    public static final String VERIFY_MODEL = "com.elvano.sdk.gtarcade.module.login.VerifyModel";
    public static int VERIFY_MODEL_EXIT;
    public static final String GTARCADE_LOGIN_MODEL_NEW = "com.elvano.sdk.gtarcade.module.login.GtarcadeLoginModelNew";
    public static int GTARCADE_LOGIN_MODEL_EXIT;
    public static final String ACTIVATION_CODE_MODEL = "com.elvano.sdk.gtarcade.module.login.ActivationCodeModel";
    public static int ACTIVATION_CODE_MODEL_EXIT;
    public static final String ACCOUNT_DELETE_MODEL = "com.elvano.sdk.gtarcade.module.login.AccountDeleteModel";

    /**
     * The values restore_token and end_time are plain key strings shared by the account deletion
     * screens listed beside them.
     */
    public static final String ACCOUNT_DELETE_RESTORE_TOKEN = "restore_token";

    public static final String ACCOUNT_DELETE_END_TIME = "end_time";
    public static final String ACCOUNT_DELETE_DETAILS_MODEL = "com.elvano.sdk.gtarcade.module.login.AccountDeleteDetailsModel";
    public static final String USER_AGREEMENT_MODEL = "com.elvano.sdk.gtarcade.module.login.UserAgreementModel";
    public static int USER_AGREEMENT_MODEL_EXIT;
    public static final String BULLETIN_MODEL = "com.elvano.sdk.gtarcade.module.login.BulletinModel";
    public static final String SENDCODE_MODEL = "com.elvano.sdk.gtarcade.module.base.sendcode.SendCodeModel";
    public static final String FORGOT_PASSWORD_MODEL_NEW = "com.elvano.sdk.gtarcade.module.account.forgotpsw.ForgotpswModelNew";
    public static int FORGOT_PASSWORD_MODEL_EXIT;

    public static final String GUEST_UPGRADE_MODEL_NEW = "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeAccountModelNew";
    public static int GUEST_UPGRADE_MODEL_NEW_EXIT;

    public static final String GUEST_UPGRADE_SUCCESS = "com.elvano.sdk.gtarcade.module.account.upgrade.GuestUpgradeSuccessModel";

    public static final String GUEST_UPGRADE_BINDED = "com.elvano.sdk.gtarcade.module.account.upgrade.GuestUpgradeBindedModel";

    public static final String GUEUST_UPGRADE_TIPS_MODEL = "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeTipModel";
    public static int GUEUST_UPGRADE_TIPS_MODEL_EXIT;

    public static final String REGISTER_MODEL_NEW = "com.elvano.sdk.gtarcade.module.register.RegisterModelNew";
    public static int REGISTER_MODEL_NEW_EXIT;

    public static final String PASSWORD_SETTINGS_MODEL = "com.elvano.sdk.gtarcade.module.register.PasswordSettingsModel";

    public static final String PERMISSION_ACCOUNT_MODEL = "com.elvano.sdk.gtarcade.module.login.PerAccountModel";
    public static final String PERMISSION_ACCOUNT_GUIDE_MODEL = "com.elvano.sdk.gtarcade.module.login.PerAccountGuideModel";
    public static final String PERMISSION_SDCARD_MODEL = "com.elvano.sdk.gtarcade.module.login.PerSDCardModel";
    public static final String PERMISSION_SDCARD_EXT_MODEL = "com.elvano.sdk.gtarcade.module.login.PerSDCardExtModel";
    public static final String WEB_UPLOAD_MODEL = "com.elvano.sdk.gtarcade.module.web.UploadModel";
    public static final String WEB_PER_PICTURE_MODEL = "com.elvano.sdk.gtarcade.module.web.PerPictureModel";
    /**
     * Unlike most keys here, this value is camelCase text, so it must be matched exactly as
     * written.
     */
    public static final String LINK_STATUS_RESULT = "linkStatusResult";

    public static final String WEB_PERMISSIONS_HINT_MODEL = "com.elvano.sdk.gtarcade.module.web.PermissionsHintModel";

    /**
     * Agreement version, agreement data, the agree flag and the account values each have their own
     * key, so they can be stored and cleared separately.
     */
    public static final String GTA_AGREEMENT_VERSION_CODE = "gta_agreement_version_code";
    public static final String GTA_AGREEMENT_DATA = "gta_agreement_data";
    public static final String AGREE_GTA_AGREEMENT = "agree_gta_agreement";
    public static final String COPY_GTA_ACCOUNT = "copy_gta_account";
    public static final String GTA_ACCOUNT = "gta_account";
    public static final String KEY_ELVANO_ID = "elvano_id";
    /**
     * The key text reads elvano_device_id_sp_name although the constant says open id. Lookups use
     * the text, so changing it would stop existing entries from being found.
     */
    public static final String KEY_OPEN_ID_SP_NAME = "elvano_device_id_sp_name";
    public static final String KEY_FINGERPRINT_ID = "fingerprint_id";
    public static final String KEY_REGISTER_RISK_TYPE = "register_risk_type";
    public static final String GUEST_ACCOUNT_BIND_DEVICEID = "guest_account_bind_deviceid";

    public static final String KEY_GOOGLE_AD_ID = "google_ad_id";
    public static final String KEY_WEB_URL = "url";
    public static final String KEY_CONFIG = "gtarcade_config";
    public static final String KEY_GTARCADE = "gtarcade";
    public static final String KEY_PERMISSION = "gtarcade_permission";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_ACCOUNT_TYPE_NAME = "account_type_name";
    public static final String KEY_FACEBOOK = "facebook";
    public static final String KEY_GOOGLE = "google";
    public static final String KEY_TWITTER = "twitter";
    public static final String KEY_ACTION = "login_action";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_MOBILE_CODE_KEY = "mobile_code_key";
    public static final String KEY_BIND_TYPE = "bind_type";
    public static final String KEY_GO_TO_METHOD = "go_to_method";
    public static final String GO_TO_PAGE = "go_to_page";
    public static final String KEY_COLLECT_SP_NAME = "collect_sp_name";
    public static final String KEY_OPEN_TYPE = "web_open_type";
    public static final String KEY_PAY_CALLBACK = "web_is_pay_callback";
    public static final String KEY_WEB_TITLE = "web_is_title";
    public static final String KEY_SHOW_CLOSE = "show_close";

    public static final String KEY_IS_SELF_SINGLE_LOGIN = "is_self_single_login";

    /**
     * These two session keys are camelCase text, unlike the snake_case keys around them.
     */
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_SESSION_KEY = "sessionKey";
    public static final String PARAMETER = "parameter";
    /**
     * The stored text is googleRefundOrder, so any read or write through LOGIN_TYPE uses that
     * entry name, whatever the constant is called.
     */
    public static final String LOGIN_TYPE = "googleRefundOrder";

    public static final String KEY_SHOW_BACK = "show_back";

    public static final String AUTHINFO = "authInfo";
    public static final String KEY_SEQUENCE = "sequence";
    public static final String KEY_LOGIN_FLAG = "login_flag";
    public static final String KEY_YZID_SP_NAME = "yzid_sp_name";
    public static final String KEY_ANALYSIS_SP_NAME = "analysis_sp_name";
    public static final String KEY_CONTRACT_INFO = "contract_info";
    public static final String KEY_LIST_CONTRACT_INFO = "list_contract_info";

    public static final String KEY_LIST_PARAMETER = "list_parameter";

    public static final String KEY_SDCARD_PERMISSION = "sdcard_permission";

    public static final String KEY_IS_GAME_CALLED = "is_game_called";
    public static final String KEY_LINK_TYPE = "link_type";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_DIALOG_STYLE = "theme_dialog";
    public static final String KEY_LANGUAGE_DIR = "language_dir";
    public static final String KEY_DIALOG_CALLBACK = "dialog_is_callback";
    public static final String KEY_LOGOUT_FLAG = "logout_flag";
    public static final String NOTCH_SCREEN = "notch_screen";
    public static final String GTA_SDK_NOTCH_SCREEN = "gta_sdk_notch_screen";
    public static final String GTA_SDK_OBTAIN_NOTCH_SCREEN = "gta_sdk_obtain_notch_screen";

    /**
     * Each treaty model comes with its own _EXIT int, so the details screen and the confirm screen
     * keep separate values.
     */
    public static final String TREATY_DETAILS_MODEL = "com.elvano.sdk.gtarcade.module.login.TreatyDetailsModel";
    public static int TREATY_DETAILS_MODEL_EXIT;
    public static final String TREATY_CONFIRM_MODEL = "com.elvano.sdk.gtarcade.module.login.TreatyConfirmModel";
    public static int TREATY_CONFIRM_MODEL_EXIT;

    public static final String WEB_MY_CENTER_MODEL = "com.elvano.sdk.gtarcade.module.web.MyCenterModel";
    public static int WEB_MY_CENTER_EXIT;

    public static int GOOGLE_ORDER_MODEL_EXIT;

    public static final String YZ_ICON_TITLE_QUESTION = "yz_icon_title_question";

    /**
     * Held as an int rather than a string, so it is compared by value.
     */
    public static final int WRITE_EXTERNAL_STORAGE = 8000;

    public static final String YZ_ICON_RIGHT_ARROWS = "yz_ic_right_arrows";
    public static final String YZ_ICON_CHECKBOX_CHECKED = "yz_ic_checkbox_checked";
    public static final String YZ_ICON_CHECKBOX_UNCHECKED = "yz_ic_checkbox_unchecked";

    /**
     * Each EU model has its own _EXIT int, so values for different EU screens never overwrite one
     * another.
     */
    public static final String EU_SELECT_REGION_MODEL = "com.elvano.sdk.gtarcade.module.login.EuSelectRegionModel";
    public static int EU_SELECT_REGION_EXIT;
    public static final String EU_DATA_COLLECTIOON_MODEL = "com.elvano.sdk.gtarcade.module.login.EuDataCollectionModel";
    public static int EU_DATA_COLLECTIOON_EXIT;
    public static final String EU_DATE_BIRTH_MODEL = "com.elvano.sdk.gtarcade.module.login.EuDateBirthModel";
    public static int EU_DATE_BIRTH_EXIT;
    public static final String EU_WHETHER_PERMISSION_MODEL = "com.elvano.sdk.gtarcade.module.login.EuWhetherPermissionModel";
    public static int EU_WHETHER_PERMISSION_EXIT;
    public static final String EU_REFUES_HINT_MODEL = "com.elvano.sdk.gtarcade.module.login.EuRefuseHintModel";
    public static int EU_REFUES_HINT_EXIT;
    public static final String EU_CANNOT_SERVICE_MODEL = "com.elvano.sdk.gtarcade.module.login.EuCannotServiceModel";
    public static int EU_CANNOT_SERVICE_EXIT;
    public static final String EU_USER_AGREEMENT_MODEL = "com.elvano.sdk.gtarcade.module.login.EuUserAgreementModel";
    public static int EU_USER_AGREEMENT_EXIT;
    /**
     * Saved EU birth date, region and agreement keys. The gta_eu_saved prefix keeps them apart
     * from the JA keys below.
     */
    public static final String EU_SVAE_YEAR = "gta_eu_saved_year";
    public static final String EU_SVAE_MONTH = "gta_eu_saved_month";
    public static final String EU_SVAE_DAY = "gta_eu_saved_day";
    /**
     * This key ends in _mode while its interim partner ends in _interim, so the two never share an
     * entry.
     */
    public static final String EU_SVAE_COUNTAY = "gta_eu_saved_countay_mode";
    public static final String EU_SVAE_AGREEMENT = "gta_eu_saved_agreement";

    /**
     * Interim keys are separate strings from the saved ones above, so a value held here does not
     * replace the saved value under the matching non-interim key.
     */
    public static final String EU_SVAE_YEAR_INTERIM = "gta_eu_saved_year_interim";
    public static final String EU_SVAE_MONTH_INTERIM = "gta_eu_saved_month_interim";
    public static final String EU_SVAE_DAY_INTERIM = "gta_eu_saved_day_interim";
    public static final String EU_SVAE_COUNTAY_INTERIM = "gta_eu_saved_countay_interim";
    public static final String GTA_EU_DATA = "gta_eu_data";

    /**
     * Mutable and starting false, so whichever class sets it changes what every other reader sees
     * until it is set back.
     */
    public static boolean isPermissionActivityFinish = false;

    public static final String JA_DATE_BIRTH_MODEL = "com.elvano.sdk.gtarcade.module.account.pay.JaDateBirthModel";
    public static int JA_DATE_BIRTH_EXIT;
    public static final String JA_RESTRICT_PAY_HINT_MODEL = "com.elvano.sdk.gtarcade.module.account.pay.JaRestrictPayHintModel";
    public static int JA_RESTRICT_PAY_HINT_EXIT;
    public static final String GTA_JA_DATA = "gta_ja_data";
    public static final String GTA_JA_FONTS = "jaFont";

    /**
     * Same year, month and day layout as the EU keys, but with the gta_ja prefix, so the two
     * regions' stored dates stay separate.
     */
    public static final String JA_SVAE_YEAR = "gta_ja_saved_year";
    public static final String JA_SVAE_MONTH = "gta_ja_saved_month";
    public static final String JA_SVAE_DAY = "gta_ja_saved_day";

    public static final String KEY_SHUMEI_ID = "shumei_id";

    public static final String PERMISSIONS_SD_HINT_MODEL = "com.elvano.sdk.gtarcade.module.login.PermissionsSDHintModel";
    public static final String PERMISSIONS_SD_CONFIRM_MODEL = "com.elvano.sdk.gtarcade.module.login.PermissionsSDConfirmModel";

    public static final String BIND_CAPTCHA_MODEL = "com.elvano.sdk.gtarcade.module.account.bind.BindCaptchaModel";
    public static final String BIND_SUCCESS_MODEL = "com.elvano.sdk.gtarcade.module.account.bind.BindSuccessModel";

    public static final String BIND_EMAIL_MODEL = "com.elvano.sdk.gtarcade.module.account.bind.BindEmailModel";

    public static final String REGISTER_CAPTCHA_MODEL = "com.elvano.sdk.gtarcade.module.register.RegisterCaptchaModel";

    /**
     * Initialised to 0 explicitly, the same value the _EXIT ints get by default, and just as
     * writable from anywhere.
     */
    public static int EXIT_TYPE = 0;

    public static final String RISK_CONTROL_MODEL = "com.elvano.sdk.gtarcade.module.register.RiskControlModel";

    public static final String LOGOUT_MODEL = "com.elvano.sdk.gtarcade.module.exit.LogoutModel";

    /**
     * The secondary login models each have their own _EXIT int, separate from the primary login
     * ones above.
     */
    public static final String SECONDARY_LOGIN_MODEL = "com.elvano.sdk.gtarcade.module.login.SecondaryLoginModel";
    public static int SECONDARY_LOGIN_MODEL_EXIT;
    public static final String SECONDARY_GTARCADE_LOGIN_MODEL = "com.elvano.sdk.gtarcade.module.login.SecondaryGtaLoginModel";
    public static int SECONDARY_GTARCADE_LOGIN_EXIT;

}
