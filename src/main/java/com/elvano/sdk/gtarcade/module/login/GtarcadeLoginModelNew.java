/*
 * Builds the e-mail and password login screen inside an SdkActivity and sends the form to
 * LoginManager.gtarcadeLogin. The constructor resets the shared GTARCADE_LOGIN_MODEL_EXIT flag to
 * 0. Each deliberate way out (recover password, register, back) sets the flag to 1 before the
 * screen closes. onDestroy reads the flag together with Constants.EXIT_TYPE to tell a deliberate
 * exit from an unexpected close, and reports the unexpected close as a failed login. goToPage,
 * read from the intent, decides where back leads and where forgot password returns.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.BaseLayout;
import com.elvano.sdk.gtarcade.common.view.CenterScrollViewLayout;
import com.elvano.sdk.gtarcade.common.view.GtarcadeBottomHintLayout;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.account.forgotpsw.ForgotpswManager;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.register.RegisterManager;

/**
 * GTarcade 账号登录页: e-mail and password. A refused login shows the server's text under the
 * account field with a link to forgot password; the bottom link opens the register screen. Back goes
 * to "go_to_page" (default the login choices); close reports a cancel.
 */
public class GtarcadeLoginModelNew extends BaseModel {
    /**
     * Form view holding the account and password fields. The click handlers read mAccountLayout
     * and mPasswordLayout directly, and the error row under the account field shows the server's
     * refusal text.
     */
    protected CenterScrollViewLayout mForm;
    /**
     * Screen name from the GO_TO_PAGE extra; it may be null or empty, and both getBackModel and
     * getForgotBackModel handle that.
     */
    private String goToPage;

    public GtarcadeLoginModelNew(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // Reset on every open; only intended exits set it to 1.
        Constants.GTARCADE_LOGIN_MODEL_EXIT = 0;
        goToPage = intent.getStringExtra(Constants.GO_TO_PAGE);
        BaseLayout layout = new BaseLayout(mSdkActivity);
        layout.setCloseLoginMsg("Gta账号登录页");
        mForm = new CenterScrollViewLayout(mSdkActivity);
        mForm.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mForm.setVerticalScrollBarEnabled(false);
        mForm.setAccountHint(Tools.getString(mSdkActivity, "gta_input_email"));
        mForm.setPasswordHint(Tools.getString(mSdkActivity, "gta_input_password"));
        mForm.setButtonText(Tools.getString(mSdkActivity, "gta_login"));
        mForm.setOnRegisterListener(mLoginListener);
        mForm.setAccountErrorRight(Tools.getString(mSdkActivity, IntL.recover_password));
        mForm.setAccountErrorRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before finish so that onDestroy does not report this exit as a failed login.
                Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
                // The typed account text is handed over so the forgot-password flow gets the same
                // address; the return screen depends on goToPage.
                ForgotpswManager.getInstance().forgotPassword(mSdkActivity, getForgotBackModel(),
                        mForm.mAccountLayout.getText());
                mSdkActivity.finish();
            }
        });
        GtarcadeBottomHintLayout bottom = new GtarcadeBottomHintLayout(mSdkActivity);
        bottom.setTextView(Tools.getString(mSdkActivity, IntL.donot_have_account),
                Tools.getString(mSdkActivity, IntL.quick_registration));
        bottom.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
                // The register flow receives this class name as the screen it belongs to.
                RegisterManager.getInstance().register(mSdkActivity, GtarcadeLoginModelNew.this.getClass().getName());
                mSdkActivity.finish();
            }
        });
        LinearLayout content = new LinearLayout(mSdkActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(layout.createLogoView(mSdkActivity, 15));
        // The form has a fixed height of 230 dp and sits 25 dp below the logo.
        LinearLayout.LayoutParams formParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(mSdkActivity, 230));
        formParams.topMargin = LayoutUtils.dpToPx(mSdkActivity, 25);
        content.addView(mForm, formParams);
        content.addView(bottom);
        // The content column is 330 dp wide and centred; its height follows logo, form and bottom
        // hint.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutUtils.dpToPx(mSdkActivity, 330), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(content, params);
        // The account field is prefilled only when the intent carries an Account; only its user
        // name is used.
        Account account = (Account) intent.getSerializableExtra(Constants.KEY_ACCOUNT);
        if (account != null) {
            setUsername(account.getUsername());
        }
        mSdkActivity.setContentView(layout);
    }

    /**
     * The screen forgot password goes back to: from the history-account screen the secondary login,
     * which gets the user name back; else "" (its default, this login screen).
     */
    protected String getForgotBackModel() {
        // If goToPage equals SECONDARY_LOGIN_MODEL, this returns SECONDARY_GTARCADE_LOGIN_MODEL.
        // For any other value, including null, it returns "" because equals is called on the
        // constant.
        return Constants.SECONDARY_LOGIN_MODEL.equals(goToPage) ? Constants.SECONDARY_GTARCADE_LOGIN_MODEL : "";
    }

    protected void setUsername(String username) {
        mForm.mAccountLayout.setEditText(username);
    }

    private View.OnClickListener mLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The account is trimmed, but the password is sent exactly as typed, so leading or
            // trailing spaces in it count.
            String username = mForm.mAccountLayout.getText().trim();
            String password = mForm.mPasswordLayout.getText();
            // Both checks show their own message when the input is not valid.
            if (!Tools.isAccountLegitimate(mSdkActivity, username) || !Tools.isPswLegitimate(mSdkActivity, password)) {
                return;
            }
            // Clears the error look left by an earlier refusal before the new request is sent.
            mForm.setAccountErrorBackgroundStyle(mSdkActivity, false, 10);
            // A success needs no work here: LoginManager stores the session, closes this screen
            // and tells the game.
            LoginManager.getInstance().gtarcadeLogin(mSdkActivity, username, password, new OnRequestListener<Account>() {
                @Override
                public void onSuccess(Account account) {
                }

                @Override
                public void onFailed(int status, String desc) {
                    // Both server refusals and network errors arrive here (a network error comes
                    // with status -2 and a generic text), shown under the account field beside the
                    // recover-password link.
                    mForm.setAccountErrorLeft(desc);
                    mForm.setAccountErrorBackgroundStyle(mSdkActivity, true, 10);
                }
            });
        }
    };

    @Override
    protected String getBackModel() {
        // Back is a deliberate exit, so onDestroy stays quiet; a null or empty goToPage leads to
        // the login choices.
        Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
        return TextUtils.isEmpty(goToPage) ? Constants.LOGIN_MODEL_NEW : goToPage;
    }

    @Override
    public void onDestroy() {
        // Closed with neither flag set, e.g. by the system: the login failed.
        if (Constants.GTARCADE_LOGIN_MODEL_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            GtaLog.debugLog("异常关闭了Gta账号登录页");
            LoginManager.getInstance().loginFailed("异常关闭 Gta账号登录页");
        }
        // The abnormal-close check runs before super.onDestroy, while the shared flags still hold
        // this screen's state.
        super.onDestroy();
    }
}
