/*
 * Runs the e-mail register screen. The constructor builds the layout, wires its listeners and
 * shows a fresh captcha. Leaving the address field checks whether the address is taken; the
 * register button runs the same check and, when the address is free, posts the register request.
 * On success the account and the plain password go to the GTarcade login. The shared
 * REGISTER_MODEL_NEW_EXIT flag records whether the page left by a known path, and onDestroy
 * reports a login failure when it did not.
 */
package com.elvano.sdk.gtarcade.module.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnLoseFocusListener;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.init.InitManager;
import com.elvano.sdk.gtarcade.module.login.LoginManager;
import com.elvano.sdk.gtarcade.module.register.view.RegisterLayout;

/**
 * Account register page: e-mail, password and image captcha. A taken address shows the "already
 * exists" row; a new one is registered and then logged in.
 */
public class RegisterModelNew extends BaseModel {
    private RegisterLayout mLayout;
    /**
     * Page to return to on back, taken from the "go_to_page" extra. getBackModel falls back to the
     * GTarcade login model when it is empty or missing.
     */
    private String goToPage;

    public RegisterModelNew(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // Reset on every open, so a 1 left by an earlier register page cannot suppress the failure
        // report for this one.
        Constants.REGISTER_MODEL_NEW_EXIT = 0;
        goToPage = intent.getStringExtra("go_to_page");
        mLayout = new RegisterLayout(sdkActivity);
        mSdkActivity.setContentView(mLayout);
        // The login link and the "already exists" row both act like the system back key.
        View.OnClickListener toLogin = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSdkActivity.onBackPressed();
            }
        };
        mLayout.setOnLoginListener(toLogin);
        mLayout.setAccountErrorClickListener(toLogin);
        mLayout.setOnProtocalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitConfig initConfig = SdkConfig.getInstance().getRegisterProtocalConfig();
                // Without the protocol config, the tap only starts a new config fetch and shows a
                // network error. The user must tap again once the config has arrived.
                if (initConfig != null) {
                    UiManager.getInstance().loadWeb(mSdkActivity, initConfig.getValue());
                } else {
                    InitManager.getInstance().getConfig(mSdkActivity);
                    ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gta_network_error"));
                }
            }
        });
        mLayout.setOnLoseFocus(new OnLoseFocusListener() {
            @Override
            public void loseFocus(String account) {
                if (!TextUtils.isEmpty(account)) {
                    // A null password makes this a check only: it updates the "already exists" row
                    // but never registers.
                    checkAccount(account, null, null, null, false);
                }
            }
        });
        mLayout.setOnRegisterListener(new RegisterLayout.onRegisterListener() {
            @Override
            public void onClick(String account, String password, String captcha, String captchaKey) {
                // The register button always checks availability first. Registration itself
                // happens in checkAccount's success callback.
                checkAccount(account, password, captcha, captchaKey, true);
            }
        });
        mLayout.showCaptcha(null);
    }

    /**
     * Shows the "already exists" row for a taken address; a free one is registered when a
     * password is given.
     */
    private void checkAccount(final String account, final String password, final String captcha, final String captchaKey, boolean showLoading) {
        RegisterManager.getInstance().checkAccount(mSdkActivity, account, showLoading, new OnRequestListener<AccountStatus>() {
            @Override
            public void onSuccess(AccountStatus result) {
                // A null result counts as free, so registration still goes ahead when a password
                // was given.
                boolean exist = result != null && result.isExist();
                mLayout.setAccountErrorView(mSdkActivity, exist, 10);
                if (!exist && password != null) {
                    register(account, password, captcha, captchaKey);
                }
            }
        });
    }

    private void register(final String account, final String password, String captcha, String captchaKey) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", account);
        // Only the MD5 hash of the password is sent here; the login after success gets the plain
        // password.
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        params.addBodyParameter("captcha", captcha);
        params.addBodyParameter("captcha_key", captchaKey);
        params.addBodyParameter("device_id", Tools.getDeviceId(mSdkActivity));
        Tools.completeRequest(params);
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v7/register", params, new ProgressRequestCallback<RegisterResponse>(mSdkActivity, Tools.getString(mSdkActivity, "gta_registering")) {
            @Override
            public void onSuccess(RegisterResponse response) {
                // Runs the base progress callback before this page's own handling.
                super.onSuccess(response);
                if (response == null) {
                    ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gta_data_exception"));
                } else if (response.isSuccess()) {
                    GtaLog.d("register: " + account);
                    GtaAnalysisUtils.getInstance().reportFirst("RegistrationSuccess", "注册成功", "6");
                    GtaAnalysisUtils.getInstance().reportSecond("GtaRegisterSuccess", "Gta账号注册成功", "6.1");
                    // the new account logs in; the login closes this page
                    Constants.REGISTER_MODEL_NEW_EXIT = 1;
                    LoginManager.getInstance().gtarcadeLogin(mSdkActivity, account, password, null);
                } else {
                    ToastUtils.show(mSdkActivity, response.getDesc());
                    // After a rejected register the server's desc is shown and the layout is
                    // refreshed so the user can try again.
                    mLayout.setRefresh();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Reports a failed login only when neither a successful register nor getBackModel has set
        // the flag and EXIT_TYPE is still 0. For example, a page closed before any back or success
        // sees 0 and 0, so it calls loginFailed.
        if (Constants.REGISTER_MODEL_NEW_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            GtaLog.debugLog("异常关闭了注册页");
            LoginManager.getInstance().loginFailed("异常关闭 注册页");
        }
        super.onDestroy();
    }

    @Override
    protected String getBackModel() {
        // Marks a known exit before returning, so onDestroy does not report a failure.
        Constants.REGISTER_MODEL_NEW_EXIT = 1;
        if (TextUtils.isEmpty(goToPage)) {
            return "com.elvano.sdk.gtarcade.module.login.GtarcadeLoginModelNew";
        }
        return goToPage;
    }
}
