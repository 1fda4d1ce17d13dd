/*
 * Signs the player out of the SDK through a lazily created singleton that holds one logout
 * callback. The two-argument logout stores the callback and starts SdkActivity with the
 * LogoutModel class name under the "model" extra. The one-argument logout does the sign-out
 * itself: it reports the event, clears stored preferences, drops the login account, signs out of
 * Facebook and Google, tells the stored callback it succeeded and finishes the activity.
 * logoutCancel reports failure to the same callback instead.
 */
package com.elvano.sdk.gtarcade.module.exit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.config.SdkConfig;

public final class LogoutManager {

    private static LogoutManager sLogoutManager;
    /**
     * Single callback slot; each call to logout(Context, LogoutCallback) or setLogoutCallback
     * replaces the previous one, so only the last registered listener is told. Nothing here clears
     * it after use.
     */
    private LogoutCallback mLogoutCallback;

    private LogoutManager() {
        mLogoutCallback = null;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances and split the
     * callback between them.
     */
    public static synchronized LogoutManager getInstance() {
        if (null == sLogoutManager) {
            sLogoutManager = new LogoutManager();
        }
        return sLogoutManager;
    }

    /**
     * 注销账号
     *
     * @param context        上下文
     * @param logoutCallback 登出回调
     */
    public void logout(Context context, LogoutCallback logoutCallback) {
        // Stored before the activity starts because the result is delivered later by
        // logout(Context) or logoutCancel, both of which read this field.
        mLogoutCallback = logoutCallback;
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", LogoutModel.class.getCanonicalName());
        context.startActivity(intent);
    }

    /**
     * 个人中心: 网页里退出登录 (logout(Context)) 时回调
     */
    public void setLogoutCallback(LogoutCallback logoutCallback) {
        mLogoutCallback = logoutCallback;
    }

    /**
     * 退出登录
     *
     * @param context 上下文
     */
    public void logout(Context context) {
        GtaAnalysisUtils.getInstance().reportSecond("LoginOut", "退出登录", "10.6");

        PreferenceTools.clear(context);

        SdkConfig.getInstance().setLoginAccount(null);

        logoutOAthAccount();

        if (null != mLogoutCallback) {
            mLogoutCallback.onSuccess();
        }

        // Only an Activity context is finished; any other context is left as it is.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void logoutOAthAccount() {
        //第三方登陆注销操作
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        GooglePlusManager.getInstance().logout();
    }

    public void logoutCancel() {
        if (null != mLogoutCallback) {
            // Failure is reported with code 0 and a fixed message.
            mLogoutCallback.onFailed(0, "注销失败");
        }
    }
}
