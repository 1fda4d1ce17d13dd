/*
 * Runs a Twitter sign-in through the Twitter kit's auth client. The resulting session becomes a
 * TwitterUser with the user name, the numeric user id as text, and a token JSON holding both the
 * token and the secret. The client created by login is kept so that the hosting activity's
 * onActivityResult can be passed to it, and the sign-in completes only after that happens. The
 * shared singleton holds a single client, so each login replaces the client of the one before.
 */
package com.elvano.sdk.gtarcade.common.oauth.twitter;

import android.app.Activity;
import android.content.Intent;

import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONObject;

/**
 * twitter第三方登录
 */
public class TwitterManager {

    private static TwitterManager sTwitterManager;
    /**
     * Set only by login; while it is still null, onActivityResult does nothing.
     */
    private TwitterAuthClient mAuthClient;

    public static final synchronized TwitterManager getInstance() {
        if (sTwitterManager == null) {
            sTwitterManager = new TwitterManager();
        }
        return sTwitterManager;
    }

    /**
     * twitter 登陆; the user (type 3) or a failure message goes to the callback
     */
    public void login(final Activity activity, final LoginThirdCallback callback) {
        // A fresh client for each login replaces the previous one, so onActivityResult always
        // feeds the latest sign-in.
        mAuthClient = new TwitterAuthClient();
        mAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                try {
                    OAuthUser user = new TwitterUser();
                    user.setShowName(session.getUserName());
                    user.setUserId(String.valueOf(session.getUserId()));
                    // The token JSON carries the secret as well, e.g. {"token":"t","secret":"s"}.
                    user.setToken(new JSONObject().put("token", session.getAuthToken().token)
                            .put("secret", session.getAuthToken().secret).toString());
                    callback.onSuccess(user);
                } catch (Exception e) {
                    // Any exception while building the user reports a data-exception message,
                    // which differs from the login-failed message used for Twitter's own failures.
                    callback.onFilure(Tools.getString(activity, "gta_data_exception"));
                }
            }

            @Override
            public void failure(TwitterException exception) {
                GtaLog.d("Twitter login 失败: " + exception.getMessage());
                callback.onFilure(Tools.getString(activity, "gta_login_failed"));
            }
        });
    }

    /**
     * 授权回调,在Activity的onActivityResult中调用
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mAuthClient != null) {
            mAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }
}
