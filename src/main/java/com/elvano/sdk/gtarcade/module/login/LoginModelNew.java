package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.LoginLayoutNew;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 登录方式选择页: Google, Facebook, Twitter, guest and GTarcade. A third-party sign-in runs on top of
 * this screen, which stays open until a login succeeds; close reports a cancel.
 */
public class LoginModelNew extends BaseModel {
    /** The button order, in the order of LoginLayoutNew's selection codes 0 to 4. */
    private static final String[] BUTTON_ORDER = {"google", "facebook", "twitter", "guest", "gtarcade"};
    private LoginLayoutNew mLayout;

    public LoginModelNew(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // Reset on every open; only intended exits set it to 1.
        Constants.LOGIN_MODEL_EXIT = 0;
        // The order must match the codes passed to setSelectCurrentType below: google 0 to
        // gtarcade 4.
        mLayout = new LoginLayoutNew(mSdkActivity, new ArrayList<String>(Arrays.asList(BUTTON_ORDER)), "login");
        mLayout.setEnableBack(false);
        mLayout.setCloseLoginMsg("登录页");
        mLayout.setGoogleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setSelectCurrentType(0);
                // Link type 4 is Google. This screen stays open beneath the sign-in.
                LoginManager.getInstance().oauthLoginUi(mSdkActivity, 4);
            }
        });
        mLayout.setFacebookClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setSelectCurrentType(1);
                LoginManager.getInstance().oauthLoginUi(mSdkActivity, 2);
            }
        });
        mLayout.setTwitterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setSelectCurrentType(2);
                LoginManager.getInstance().oauthLoginUi(mSdkActivity, 3);
            }
        });
        mLayout.setGuestClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setSelectCurrentType(3);
                // This screen stays open; loginSuccess closes it through the reference registered
                // with setLoginUi.
                LoginManager.getInstance().guestLogin(mSdkActivity, false, null);
            }
        });
        mLayout.setGtarcadeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setSelectCurrentType(4);
                // This class name becomes go_to_page, so back on the e-mail screen returns here.
                LoginManager.getInstance().gtarcadeLoginUi(mSdkActivity, LoginModelNew.class.getName());
                // Set before finish() so onDestroy does not report this switch as a failed login.
                Constants.LOGIN_MODEL_EXIT = 1;
                mSdkActivity.finish();
            }
        });
        mSdkActivity.setContentView(mLayout);
        // Registered last so closeLoginScreens can finish this screen when a sign-in on top of it
        // succeeds.
        LoginManager.getInstance().setLoginUi(mSdkActivity);
    }

    @Override
    protected String getBackModel() {
        // Back counts as an intended exit and is reported as a login cancel.
        Constants.LOGIN_MODEL_EXIT = 1;
        // The cancel is reported before super picks the back target.
        LoginManager.getInstance().loginCancel("登录页");
        return super.getBackModel();
    }

    @Override
    public void onDestroy() {
        // Closed with neither flag set, e.g. by the system: the login failed.
        if (Constants.LOGIN_MODEL_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            GtaLog.debugLog("异常关闭了登录页");
            LoginManager.getInstance().loginFailed("异常关闭 登录页");
        }
        super.onDestroy();
    }
}
