/*
 * Drives the password-recovery screen inside SdkActivity. The constructor marks the screen as not
 * yet exited normally and shows a ForgotpswLayout. It reads the return page and account from the
 * intent, prefills the account and wires the submit listener. A valid submission disables the send
 * button for a 60-second countdown and then calls ForgotpswManager.checkAccount. Going back sets a
 * static exit flag, so onDestroy reports a login failure only when the screen closes without that
 * flag. The back target and its parameter depend on the go_to_page extra.
 */
package com.elvano.sdk.gtarcade.module.account.forgotpsw;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.ButtonLayoutCommon;
import com.elvano.sdk.gtarcade.common.view.InputLayoutCommon;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

public class ForgotpswModelNew extends BaseModel {
    // 跳转的界面
    private String goToPage;
    /** 用户输入的账号  */
    private String userName;

    public ForgotpswModelNew(SdkActivity activity, Intent intent) {
        super.mSdkActivity = activity;
        // The flag is reset to 0 so that onDestroy treats any close as abnormal unless
        // getBackModel later sets it to 1.
        Constants.FORGOT_PASSWORD_MODEL_EXIT = 0;
        ForgotpswLayout layout = new ForgotpswLayout(
                super.mSdkActivity);
        layout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        layout.setVerticalScrollBarEnabled(false);
        layout.setHorizontalScrollBarEnabled(false);
        goToPage = intent.getStringExtra("go_to_page");
        userName = intent.getStringExtra("account");
        super.mSdkActivity.setContentView(layout);
        layout.setCheckAccountListener(checkAccountListener);
        GtaAnalysisUtils.getInstance().reportThird("Start", "到达密码找回页", "10.1.1");
        // new Handler() binds to the Looper of the thread running this constructor, so btnable and
        // its button updates run on that thread.
        mHandler = new Handler();
        btn = layout.getBtn();
        layout.setUsername(userName);
    }

    /**
     * Countdown value shared by every btnable run. It is reset to 59 once the countdown has passed
     * zero.
     */
    private int time = 59;
    ForgotpswLayout.CheckAccountListener checkAccountListener = new ForgotpswLayout.CheckAccountListener() {
        @Override
        public void onClick(InputLayoutCommon inputLayoutCommon) {
            GtaAnalysisUtils.getInstance().reportThird("Email", "点击发送提交追回邮箱", "10.1.3");
            // An invalid address stops the submission before the button is disabled and before any
            // request is sent.
            if (!Tools.isAccountLegitimate(mSdkActivity,
                    inputLayoutCommon.getText())) {
                return;
            }
            // If the button or handler is null, no countdown starts, but the request below is
            // still sent.
            if (null != btn && null != mHandler) {
                btn.setClickable(false);
                // The first tick runs one second after the click.
                mHandler.postDelayed(btnable, 1000);
            }
            ForgotpswManager.getInstance().checkAccount(mSdkActivity,
                    inputLayoutCommon.getText());
        }

    };

    private ButtonLayoutCommon btn;

    Runnable btnable = new Runnable() {
        @Override
        public void run() {
            if (null != btn && null != mHandler) {
                // The post-decrement shows the current value before lowering it. Runs display 59s,
                // 58s, … 1s. The run that displays 0s leaves time at -1, so it immediately resets
                // to 59, re-enables the button and restores the send text. That makes 60 runs,
                // about 60 seconds of the button being disabled.
                btn.setBtnText(time-- + "s");
                if (time >= 0) {
                    mHandler.postDelayed(btnable, 1000);
                } else {
                    time = 59;
                    btn.setClickable(true);
                    btn.setBtnText(Tools.getString(mSdkActivity,
                            "gta_forgot_send"));
                }
            }
        }
    };
    private Handler mHandler;

    @Override
    public void onDestroy() {
        // Both static exit constants being 0 means the screen closed without the back path
        // running, so the login is reported as failed.
        if (Constants.FORGOT_PASSWORD_MODEL_EXIT == 0 && Constants.EXIT_TYPE == 0) { // 异常关闭
            GtaLog.debugLog("异常关闭了忘记密码页");
            LoginManager.getInstance().loginFailed("异常关闭 忘记密码页");
        }
        super.onDestroy();
        // Clearing mHandler makes any already-posted btnable run do nothing, which ends the
        // countdown after the screen is destroyed.
        mHandler = null;
        GtaAnalysisUtils.getInstance().reportThird("Leave", "离开找回密码页", "10.1.2");
    }

    @Override
    protected String getBackModel() {
        // Marks this as a normal back exit, so the check in onDestroy skips reporting a login
        // failure.
        Constants.FORGOT_PASSWORD_MODEL_EXIT = 1;
        GtaAnalysisUtils.getInstance().reportThird("Return", "点击返回按钮回到登录页", "10.1.4");
        // A null or empty go_to_page, such as the "" passed by the two-argument forgotPassword,
        // returns to the default login model.
        if (TextUtils.isEmpty(goToPage)) {
            return "com.elvano.sdk.gtarcade.module.login.GtarcadeLoginModelNew";
        } else {
            return goToPage;
        }
    }

    @Override
    protected String getBackParameter() {
        // Only when returning to SecondaryGtaLoginModel is the account from the intent handed
        // back. Every other target gets BaseModel's default parameter.
        if(!TextUtils.isEmpty(goToPage) && goToPage.equals("com.elvano.sdk.gtarcade.module.login.SecondaryGtaLoginModel")) {
            return userName;
        } else {
            return super.getBackParameter();
        }
    }
}
