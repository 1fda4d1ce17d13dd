/*
 * Declares string constants that each hold a text key rather than display text, so callers can
 * name a key through a field instead of repeating the literal. Most values are the field name with
 * a "gta_" prefix added, but many have no prefix and a few differ from the field name. Whatever
 * looks a key up sees the value, not the field name. There are no methods, no state and no call
 * order; the class is only read. Every field is a static final String set from a literal, so it is
 * a compile-time constant that javac copies into each class that uses it, and a changed value
 * reaches callers only once they are recompiled too.
 */
package com.elvano.sdk.gtarcade.constant;

/**
 * Nothing checks that two fields hold different values. When adding a key, search the existing
 * values first so that two fields do not end up sharing one key.
 */
public final class IntL {
    /**
     * The value carries the "gta_" prefix while the field name does not, as with most fields
     * below. The prefix is part of the key and must be kept wherever the key is matched.
     */
    public static final String account="gta_account";
    /**
     * There is no "gta_" prefix here, so this key is exactly "start_game". The class never adds
     * the prefix itself; each value is used exactly as written.
     */
    public static final String start_game="start_game";
    public static final String enter_activation_code="enter_activation_code";
    public static final String activate_now="activate_now";
    public static final String activation_success="activation_success";
    public static final String per_account_tip="gta_per_account_tip";
    public static final String per_camera_warning="gta_per_camera_warning";
    public static final String per_sdcard_request="gta_per_sdcard_request";
    public static final String per_sdcard_request_hint="gta_per_sdcard_request_hint";
    public static final String per_sdcard_warning="gta_per_sdcard_warning";
    public static final String per_sdcard_camera_warning="gta_per_sdcard_camera_warning";
    public static final String per_tip="gta_per_tip";
    public static final String per_continue="gta_per_continue";
    public static final String per_forward="gta_per_forward";
    public static final String per_cancel="gta_per_cancel";
    public static final String per_yes="gta_per_yes";
    public static final String per_account_content="gta_per_account_content";
    public static final String request_permission="gta_request_permission";
    public static final String agree_following_terms="gta_agree_following_terms";
    /**
     * agree, disagree, refuse and completely_agree_start hold unprefixed keys, while
     * read_and_agree and all_agree nearby hold prefixed ones. The split follows each literal, not
     * any rule in the class.
     */
    public static final String agree="agree";
    public static final String disagree="disagree";
    public static final String refuse="refuse";
    public static final String completely_agree_start="completely_agree_start";




    public static final String privacy_policy="gta_privacy_policy";
    public static final String refuse_data_collection="refuse_data_collection";
    public static final String data_collection_hint="data_collection_hint";
    public static final String read_and_agree="gta_read_and_agree";
    public static final String whether_guardian_permission="whether_guardian_permission";
    public static final String without_guardian_permission="without_guardian_permission";
    public static final String after_guardian_permission="after_guardian_permission";
    public static final String risk_hint="gta_risk_hint";
    public static final String select_date_of_birth="select_date_of_birth";
    public static final String select_region_country="select_region_country";
    public static final String country_region="country_region";

    public static final String agree_to_the_terms_of_service="agree_to_the_terms_of_service";
    public static final String detecting="gta_detecting";
    public static final String activation_code_hint_content="activation_code_hint_content";
    public static final String gtarcade_account_unavailable="gtarcade_account_unavailable";
    /**
     * login_to_gtacade, login_with_gtacade and the later login_with are three separate keys with
     * separate values. Nothing here links them, so each stands on its own.
     */
    public static final String login_to_gtacade="gta_login_to_gtacade";
    public static final String login_with_gtacade="gta_login_with_gtacade";
    public static final String link_gtarcade="gta_link_gtarcade";


    public static final String all_agree="gta_all_agree";
    public static final String user_services_agreement="gta_user_services_agreement";
    public static final String agree_to_use="gta_agree_to_use";
    public static final String agreen_protocal="gta_agreen_protocal";
    public static final String link_recommend="gta_link_recommend";
    public static final String bind_recommend="gta_bind_recommend";
    public static final String bind_advise="gta_bind_advise";
    public static final String bind_guest_recommend="gta_bind_guest_recommend";
    public static final String bind_captcha_recommend="gta_bind_captcha_recommend";

    /**
     * play_as_guest_no_arrow and play_as_guest below are distinct keys with distinct values, so
     * picking one never yields the other.
     */
    public static final String play_as_guest_no_arrow="gta_play_as_guest_no_arrow";
    public static final String account_exist="gta_account_exist";
    public static final String account_update="gta_account_update";

    public static final String welcome="gta_welcome";


    public static final String activation_code_error="activation_code_error";
    public static final String bind_sended="gta_bind_sended";

    public static final String play_as_guest="gta_play_as_guest";
    public static final String login_with="gta_login_with";
    public static final String login="gta_login";
    public static final String logout="gta_logout";

    public static final String sign_in_google="gta_sign_in_google";
    public static final String confirm="gta_confirm";
    public static final String switch_account="gta_switch_account";
    public static final String sure_to_logout="gta_sure_to_logout";
    /**
     * These five fields already start with gta_ in their names, and each holds a value equal to
     * its name. The fields above add the prefix only in the value.
     */
    public static final String gta_use_guest_login="gta_use_guest_login";
    public static final String gta_use_gta_login="gta_use_gta_login";
    public static final String gta_use_google_login="gta_use_google_login";
    public static final String gta_use_twitter_login="gta_use_twitter_login";
    public static final String gta_use_facebook_login="gta_use_facebook_login";

    public static final String facebook="gta_facebook";
    public static final String twitter="gta_twitter";
    public static final String google="gta_google";
    public static final String email="gta_email";
    public static final String other_login_type="gta_other_login_type";


    public static final String link_facebook="gta_link_facebook";
    public static final String link_twitter="gta_link_twitter";
    public static final String link_google="gta_link_google";
    public static final String link_success="gta_link_success";
    public static final String already_have_account="already_have_account";
    public static final String add_new_account="add_new_account";


    public static final String donot_have_account="donot_have_account";
    public static final String quick_registration="quick_registration";
    /**
     * quick_login and quick_logins differ only by a trailing s in both name and value. They are
     * two distinct keys, and the compiler accepts either one in place of the other.
     */
    public static final String quick_login="quick_login";
    public static final String quick_logins="quick_logins";

    /**
     * quick_register here and quick_registration above are also two distinct keys with distinct
     * values.
     */
    public static final String quick_register="quick_register";
    public static final String back="back";



    public static final String login_failed="gta_login_failed";
    public static final String forgot_password="gta_forgot_password";
    public static final String input_password="gta_input_password";


    public static final String forgot_send="gta_forgot_send";
    public static final String forgot_title="gta_forgot_title";
    public static final String forgot_content="gta_forgot_content";
    public static final String forgot_sending="gta_forgot_sending";



    public static final String setup_complete="gta_setup_complete";
    public static final String bind_email="gta_bind_email";
    public static final String bind_email_hint="gta_bind_email_hint";
    public static final String bind_captcha="gta_bind_captcha";
    public static final String bind_captcha_hint="gta_bind_captcha_hint";
    public static final String send_email="gta_send_email";
    public static final String email_is_bind="gta_email_is_bind";
    public static final String already_binded="gta_already_binded";
    public static final String bind_send_not="gta_bind_send_not";
    public static final String bind_resend="gta_bind_resend";
    public static final String bind_ok="gta_bind_ok";

    public static final String input_email="gta_input_email";
    public static final String invalid_email="gta_invalid_email";
    public static final String input_verification_code="gta_input_verification_code";

    public static final String bind_success_email="gta_bind_success_email";
    public static final String bind_success="gta_bind_success";
    public static final String password="gta_password";
    public static final String network_error="gta_network_error";
    public static final String data_exception="gta_data_exception";
    public static final String get_permission="gta_get_permission";
    public static final String contact_customer_service="contact_customer_service";
    /**
     * logging ("gta_logging") and loading ("gta_loading") look alike but are separate keys, so
     * check the value when choosing one.
     */
    public static final String logging="gta_logging";
    public static final String loading="gta_loading";
    public static final String error="gta_error";
    public static final String confirm_clear_login_records="gta_confirm_clear_login_records";


    public static final String login_toast="gta_login_toast";
    public static final String delete_record="delete_record";

    public static final String web_error="gta_web_error";
    public static final String refresh="gta_refresh";

    public static final String join_gtarcade="gta_join_gtarcade";
    /**
     * cancel holds "gta_cancel", which is separate from per_cancel's "gta_per_cancel" near the
     * top. The two are not interchangeable.
     */
    public static final String cancel="gta_cancel";

    public static final String ok="gta_ok";
    public static final String next="gta_next";
    public static final String password_not_illegal="gta_password_not_illegal";
    public static final String linking="gta_linking";
    public static final String registering="gta_registering";

    public static final String sign_up="gta_sign_up";
    public static final String exit="exit";

    public static final String sth_wrong="gta_sth_wrong";
    /**
     * The field is named go_on because continue is a reserved word in Java and cannot be an
     * identifier. The value is still "continue", so callers must use go_on to reach it.
     */
    public static final String go_on="continue";
    public static final String complete="complete";

    public static final String link_accounts="gta_link_accounts";
    public static final String go_login="gta_go_login";

    public static final String gtarcade="gta_gtarcade";
    public static final String register_environment_anomaly="gta_register_environment_anomaly";
    public static final String register_failure="gta_register_failure";
    public static final String too_many_attempts="gta_too_many_attempts";

    public static final String success="gta_success";
    public static final String password_contains_spaces="gta_password_contains_spaces";

    /**
     * The fields from take_in through filling_money_successfully all hold unprefixed values that
     * equal their field names.
     */
    public static final String take_in ="take_in";
    public static final String get_one ="get_one";
    public static final String google_refund_marked_words ="google_refund_marked_words";
    public static final String replenishment_order ="replenishment_order";
    public static final String filling_money_successfully ="filling_money_successfully";

    public static final String please_wait ="gta_please_wait";
    public static final String uninitialized ="gta_uninitialized";

    /**
     * The html_ keys are separate from the plain per_sdcard_warning key near the top, even though
     * their names overlap.
     */
    public static final String html_per_sdcard_warning = "gta_html_per_sdcard_warning";
    public static final String html_permission_refuse_hint = "gta_html_permission_refuse_hint";
    public static final String html_sdcard_permission_refuse_hint = "gta_html_sdcard_permission_refuse_hint";


    /**
     * These fields use upper-case names unlike the rest of the class, but their values are
     * lower-case and unprefixed. A field's case has no bearing on its value.
     */
    public static final String ACCOUNT_DELETE_DAY = "account_delete_day";
    public static final String ACCOUNT_DELETE_ING = "account_delete_ing";
    public static final String ACCOUNT_DELETE_LESS_DAY = "account_delete_less_day";
    public static final String ACCOUNT_DELETE_DETAILS = "account_delete_details";
    public static final String ACCOUNT_DELETE_CANNOT_RECOVERED = "account_delete_cannot_recovered";
    public static final String ACCOUNT_DELETE_REVOKE = "account_delete_revoke";
    public static final String ACCOUNT_CANCEL_LOGIN = "account_cancel_login";





    /**
     * 确认
     */
    public static final String done ="done";

    /**
     * The last five keys are unprefixed. account_entered_already_exists and
     * account_entered_does_not_exist share a long stem, so check the ending when choosing one.
     */
    public static final String cannot_service ="cannot_service";
    public static final String account_entered_already_exists ="account_entered_already_exists";
    public static final String account_entered_does_not_exist ="account_entered_does_not_exist";
    public static final String password_entered_is_incorrect ="password_entered_is_incorrect";
    public static final String recover_password ="recover_password";
}
