/*
 * Runs the automatic login for the account passed in the intent. It shows a transparent
 * VerifyLayout with the "gta_logging" title and the username, then posts mRunnable to a Handler.
 * The runnable calls LoginManager.verify with the account, the shared AutomicBoolean and the
 * "googleRefundOrder" extra. Until it runs, the switch button can cancel by clearing the boolean,
 * removing the pending runnable, opening the secondary login UI and finishing. The static
 * Constants.VERIFY_MODEL_EXIT works as in the history page: onDestroy calls loginFailed only when
 * it is still 0 and Constants.EXIT_TYPE is 0.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.AutomicBoolean;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.VerifyLayout;

public class VerifyModel extends BaseModel {

    /**
     * Shared with LoginManager.verify. It is set true before verification is posted and false when
     * the user switches accounts.
     */
    private AutomicBoolean mAutomicBoolean;
    private VerifyLayout mVerifyLayout;
    private Account mAccount;
    private Handler mHandler;
    private String type;

    public VerifyModel(SdkActivity sdkActivity, Intent intent) {
        mAutomicBoolean = new AutomicBoolean();
        mSdkActivity = sdkActivity;
        Constants.VERIFY_MODEL_EXIT = 0;
        VerifyLayout layout = new VerifyLayout(mSdkActivity);
        layout.setBackgroundColor(Color.TRANSPARENT);
        mSdkActivity.setContentView(layout);
        layout.setSwitchClickListener(mSwitchClickListener);

        // The "account" extra is required, since its username is read below and a null account
        // would throw.
        mAccount = (Account) intent.getSerializableExtra("account");
        // Null when the extra is absent, and passed to verify unchanged.
        type = intent.getStringExtra("googleRefundOrder");
        layout.setAccountVisibility(true);
        layout.setTitleText(Tools.getString(mSdkActivity, "gta_logging"));
        layout.setAccountText(mAccount.getUsername());
        GtaLog.d("小登 userName: "+mAccount.getUsername());
        mVerifyLayout = layout;
        mAutomicBoolean.set(true);
        GtaAnalysisUtils.getInstance().reportSecond("AutoLogin", "自动登录", "2.2");
        // Handler() binds to the looper of the thread running the constructor, so mRunnable runs
        // there after the constructor returns.
        mHandler = new Handler();
        GtaLog.d("login VerifyModel" + " Time: " + System.currentTimeMillis());
        mHandler.post(mRunnable);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            GtaLog.d("login verify" + " Time: " + System.currentTimeMillis());
            // Removing the switch listener once verification starts means a later tap can no
            // longer cancel it or open another page.
            mVerifyLayout.setSwitchClickListener(null);
            LoginManager.getInstance().verify(mSdkActivity, mAccount, mAutomicBoolean, type);
        }
    };

    private View.OnClickListener mSwitchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The boolean is cleared and the pending runnable removed before the new UI opens. If
            // verify has not started, it never runs.
            mAutomicBoolean.set(false);
            mHandler.removeCallbacks(mRunnable);

            LoginManager.getInstance().secondaryLoginUi(mSdkActivity);
            // Set before finish() so onDestroy does not report this deliberate switch as a failed
            // login.
            Constants.VERIFY_MODEL_EXIT = 1;
            mSdkActivity.finish();
        }
    };
    @Override
    public void onDestroy() {

        if (Constants.VERIFY_MODEL_EXIT == 0&&Constants.EXIT_TYPE==0) {
            GtaLog.debugLog("异常关闭了自动登录界面");
            LoginManager.getInstance().loginFailed("异常关闭 自动登录页");
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
