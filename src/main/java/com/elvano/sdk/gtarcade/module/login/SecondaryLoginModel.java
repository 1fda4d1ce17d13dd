/*
 * Shows the history-account page and lets the user resume the last account or add a new one. The
 * constructor loads the most recent GTarcade (type 1) or guest (type 0) account from the local
 * database. If there is none, it uses the first GTarcade username stored on the SD card. An intent
 * "parameter" username overrides the name and forces type 1. The confirm listener routes by
 * account type to verification, device-id login, guest registration or login, a
 * GtarcadeLoginModelNew screen, or the full login UI. The static
 * Constants.SECONDARY_LOGIN_MODEL_EXIT is reset to 0 on entry and set to 1 before each finish()
 * here and on back. onDestroy calls loginFailed only while it is still 0 and Constants.EXIT_TYPE
 * is 0.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.DbHelper;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.SDCardUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.SecondaryAccountCenterLayout;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.SecondaryLoginLayout;

import java.util.List;

public class SecondaryLoginModel extends BaseModel {

    /**
     * May hold the database account, a blank Account filled from SD card data, or the account
     * passed to the confirm listener. It stays null if the database lookup throws.
     */
    private Account mAccount;
    private SecondaryLoginLayout mLayout;
    private String mPassedUsername;
    private SecondaryAccountCenterLayout.onConfirmListener mConfirmListener = new SecondaryAccountCenterLayout.onConfirmListener() {
        @Override
        public void onClick(Account account) {
            // A null argument keeps the account chosen in the constructor rather than clearing it.
            if (account != null) {
                mAccount = account;
            }
            // type 0: 游客账号, type 1: GTarcade 账号
            if (mAccount != null && mAccount.getType() == 0) {
                // A guest with a stored session is verified as "autologin" and the page closes.
                // Without a session, the device-id, register and password-login branches neither
                // set the exit flag nor finish here.
                if (!TextUtils.isEmpty(mAccount.getSessionId())) {
                    LoginManager.getInstance().verifyLogin(mSdkActivity, mAccount, "autologin");
                    Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
                    mSdkActivity.finish();
                } else {
                    if (Tools.isOpenDeviceIdLogin()) {
                        LoginManager.getInstance().deviceIdLogin(mSdkActivity);
                    } else {
                        if (TextUtils.isEmpty(mAccount.getPassword())) {
                            // 没有保存密码时重新注册游客账号
                            LoginManager.getInstance().guestRegister(mSdkActivity);
                        } else {
                            LoginManager.getInstance().guestLoginRequest(mSdkActivity, mAccount);
                        }
                    }
                }
            } else if (mAccount != null && mAccount.getType() == 1) {
                // A GTarcade account with no session opens the GTarcade login screen for that
                // account. One with a session is verified as "autologin". Either way, the page
                // then closes.
                if (TextUtils.isEmpty(mAccount.getSessionId())) {
                    loginGtarcadeImpl(mSdkActivity, mAccount);
                } else {
                    LoginManager.getInstance().verifyLogin(mSdkActivity, mAccount, "autologin");
                }
                Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
                mSdkActivity.finish();
            } else {
                LoginManager.getInstance().loginUi(mSdkActivity);
                Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
                mSdkActivity.finish();
            }
        }
    };

    private View.OnClickListener mAddAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The flag is set before finish() so onDestroy does not treat leaving for the
            // add-account flow as a failed login.
            Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
            mSdkActivity.finish();
            GtaAnalysisUtils.getInstance().reportThird("AddNew", "切换到账号登录页面", "10.5.3");
            // Tools.isJumpEU decides whether the user picks a region first or goes straight to the
            // login UI.
            if (Tools.isJumpEU()) {
                LoginManager.getInstance().selectRegion(mSdkActivity);
            } else {
                LoginManager.getInstance().loginUi(mSdkActivity);
            }
        }
    };

    public SecondaryLoginModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // Reset on every construction, so only an exit recorded by this page counts in onDestroy.
        Constants.SECONDARY_LOGIN_MODEL_EXIT = 0;
        mLayout = new SecondaryLoginLayout(mSdkActivity);
        mPassedUsername = intent.getStringExtra("parameter");
        mSdkActivity.setContentView(mLayout);
        mLayout.setOnConfirmListener(mConfirmListener);
        mLayout.setOnAddAccountListener(mAddAccountListener);
        GtaAnalysisUtils.getInstance().reportThird("EnterHistoryPage", "进入历史账号页", "10.5.1");
        try {
            // 按登录时间取最近一次的 GTarcade 或游客账号，没有时取 SD 卡中保存的第一个 GTarcade 账号
            mAccount = DbHelper.getInstance().getDbUtils(mSdkActivity.getApplicationContext()).
                    findFirst(Selector.from(Account.class).where("type", "=", 1).or("type", "=", 0).orderBy("login_time", true));

            // findFirst yields null when no type 0 or 1 row exists, which sends control to the SD
            // card fallback.
            if (mAccount != null) {
                String userName = mAccount.getUsername();
                if (!TextUtils.isEmpty(userName)) {
                    mLayout.setUsername(userName);
                    // The icon follows the account type. When the username is empty, neither name
                    // nor icon is set.
                    if (mAccount.getType() == 0) {
                        mLayout.setImageDrawable(DrawableUtils.getDrawable(mSdkActivity, "yz_ic_guest"));
                    } else if (mAccount.getType() == 1) {
                        mLayout.setImageDrawable(DrawableUtils.getDrawable(mSdkActivity, "yz_ic_gtarcade_new"));
                    }
                }
            } else {
                // Only the username of the first SD card account is copied, with type forced to 1.
                // With no SD card accounts, mAccount stays a blank Account and the layout is left
                // unchanged.
                mAccount = new Account();
                List<Account> accounts = SDCardUtils.getGtaAccount(mSdkActivity);
                if(accounts != null && accounts.size() > 0){
                    mAccount.setUsername(accounts.get(0).getUsername());
                    mAccount.setType(1);
                    if (!TextUtils.isEmpty(mAccount.getUsername())) {
                        mLayout.setUsername(mAccount.getUsername());
                        mLayout.setImageDrawable(DrawableUtils.getDrawable(mSdkActivity, "yz_ic_gtarcade_new"));
                    }
                }
            }
        } catch (Exception e) {
            // After an exception, mAccount may be null (lookup failed) or partly filled (SD card
            // step failed), and the constructor carries on.
            e.printStackTrace();
        }
        // A passed username replaces the loaded one and is shown as a GTarcade account. This is
        // skipped only if mAccount is null after an exception.
        if (!TextUtils.isEmpty(mPassedUsername)&&mAccount!=null){
            mAccount.setUsername(mPassedUsername);
            mAccount.setType(1);
            mLayout.setUsername(mPassedUsername);
            mLayout.setImageDrawable(DrawableUtils.getDrawable(mSdkActivity, "yz_ic_gtarcade_new"));
            GtaLog.debugLog("userName:"+mPassedUsername);
        }
    }

    /**
     * Opens a new SdkActivity running GtarcadeLoginModelNew with the account, this class's name as
     * "go_to_page", and is_self_single_login false. FLAG_ACTIVITY_CLEAR_TOP is set.
     */
    private void loginGtarcadeImpl(Context context, Account account) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", GtarcadeLoginModelNew.class.getName());
        intent.putExtra("go_to_page", SecondaryLoginModel.class.getName());
        intent.putExtra("is_self_single_login", false);
        intent.putExtra("account", account);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected String getBackModel() {
        // The flag is set before reporting the cancel, so onDestroy does not also report
        // loginFailed for a back press.
        Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
        LoginManager.getInstance().loginCancel("历史登录账号记录页");
        return super.getBackModel();
    }
    @Override
    public void onDestroy() {
        GtaAnalysisUtils.getInstance().reportThird("CloseHistoryPage", "关闭历史账号页", "10.5.2");
        // Both static flags must still be 0. Any exit path here that set
        // SECONDARY_LOGIN_MODEL_EXIT to 1 suppresses the failure report.
        if (Constants.SECONDARY_LOGIN_MODEL_EXIT == 0&&Constants.EXIT_TYPE==0) {
            GtaLog.debugLog("异常关闭了自动登录界面");
            LoginManager.getInstance().loginFailed("异常关闭 历史登录账号记录页");
        }
        super.onDestroy();
    }
}
