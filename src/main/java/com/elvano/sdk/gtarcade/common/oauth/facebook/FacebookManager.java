/*
 * Runs a Facebook login for a caller and hands the outcome back through a LoginThirdCallback held
 * by one shared instance. init starts a profile tracker, and login stores the callback, wires a
 * fresh CallbackManager to the SDK's LoginManager and launches the permission screen. The hosting
 * activity must forward onActivityResult here, which feeds the CallbackManager and so reaches
 * facebookCallback. On success that callback only saves the LoginResult; the user is built and
 * delivered later, when the tracker reports a non-null current profile. Cancel and error go
 * straight to the callback's failure method and to the analytics reports.
 */
package com.elvano.sdk.gtarcade.common.oauth.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * facebook第三方登录
 */
public class FacebookManager {

    /**
     * Lazily created by getInstance; every caller shares the callback, result and flag fields
     * below.
     */
    private static FacebookManager sFacebookManager;

    /**
     * Set by facebookCallback.onSuccess and read by the profile tracker to take the access token;
     * login does not clear it.
     */
    private LoginResult result; //facebook登陆结果
    private LoginThirdCallback mCallback;
    private Context mActivity;
    private CallbackManager callbackManager;
    /**
     * Lets one login deliver at most one success; login resets it to false and the tracker sets it
     * before calling onSuccess.
     */
    private boolean isLoginCallbackSuccess = false;//登录回调是否已经成功了

    //获取FacebookManager单例
    public static final synchronized FacebookManager getInstance() {
        if (sFacebookManager == null) {
            sFacebookManager = new FacebookManager();
        }

        return sFacebookManager;
    }

    /**
     * facebook SDK 初始化
     */
    public void init(final Context context) {
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        // The tracker is not kept in a field, yet it is the only place a successful login reaches
        // mCallback.onSuccess, so init has to run before login for success to be reported.
        new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                // All four must hold: a callback is set, facebookCallback has stored a result, the
                // new profile is non-null, and this login has not been delivered yet. A change to
                // a null profile, as after a logout, falls into the else branch.
                if (mCallback != null && result != null && currentProfile != null && !isLoginCallbackSuccess) {
                    try {
                        // Set before building the user, so even when building throws and onFilure
                        // is called, later profile changes do not report again for this login.
                        isLoginCallbackSuccess = true;
                        OAuthUser user = new FacebookUser();
                        user.setShowName(currentProfile.getFirstName());
                        user.setUserId(currentProfile.getId());
                        user.setType(2);
                        // The token is wrapped as a JSON object string such as {"token":"<access
                        // token>"}; a JSONException lands in the catch below as a data-exception
                        // failure.
                        user.setToken(new JSONObject().put("token", result.getAccessToken().getToken()).toString());
                        mCallback.onSuccess(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCallback.onFilure(Tools.getString(context, "gta_data_exception"));
                    }
                } else {
                    // Logged only while this login is still pending; after delivery, profile
                    // changes pass silently.
                    if (!isLoginCallbackSuccess) {
                        GtaLog.d("Facebook login 失败，callback = " + mCallback + " ,result = " + result + " ,currentProfile = " + currentProfile);
                        Log.i("Facebook login ", "Facebook login 失败，callback = " + mCallback + " ,result = " + result + " ,currentProfile = " + currentProfile);
                    }
                }
            }
        };
    }

    /**
     * facebook 登陆
     */
    public void login(Context activity, LoginThirdCallback callback) {
        mActivity = activity;
        // Reset so the tracker can deliver once for this new attempt.
        isLoginCallbackSuccess = false;
        mCallback = callback;
        // A new CallbackManager per attempt, registered with the shared LoginManager;
        // onActivityResult forwards to whichever one is current.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
        // Any current token is logged out first, so each call starts without a previous session.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.setDefaultAudience(DefaultAudience.FRIENDS);
        loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        GameConfig gameConfig = SdkManager.getInstance().getConfig();
        List<String> permissions;
        // user_friends is requested only when a game config exists and its flag is on; otherwise
        // just email and public_profile.
        if (gameConfig != null && gameConfig.getFacebook_user_friends_flag()) {
            permissions = Arrays.asList("email", "public_profile", "user_friends");
            Log.e("mastersdk-gta", "login: user_friends");
        } else {
            permissions = Arrays.asList("email", "public_profile");
            Log.e("mastersdk-gta", "login: no");
        }
        // The cast requires the context given to login to be an Activity; any other context throws
        // ClassCastException here.
        loginManager.logInWithReadPermissions((Activity) activity, permissions);
    }

    /**
     * facebook授权回调
     */
    FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(final LoginResult loginResult) {
            // Only stores the result; success is reported by the profile tracker once the profile
            // arrives.
            FacebookManager.this.result = loginResult;
            Log.d("FacebookManager", "onSuccess");
        }

        @Override
        public void onCancel() {
            Log.d("FacebookManager", "onCancel");
            // mActivity is the context from the last login call, used to look up the localized
            // message.
            if (mCallback != null) {
                mCallback.onFilure(Tools.getString(mActivity, "gta_login_failed"));
            } else {
                GtaLog.d("Facebook login 失败，callback为空");
                Log.i("Facebook login ", "失败，callback为空");
            }

            //上报：第一层：4，第二层：4.3，第三层：4.3.8
            GtaAnalysisUtils.getInstance().reportFirst("LoginFailed",
                    "登录失败", "4");
            GtaAnalysisUtils.getInstance().reportSecond("NormalLoginFailed",
                    "普通登录失败", "4.3", "google授权登录返回数据异常,clientId is null");
            GtaAnalysisUtils.getInstance().reportThird("UserCancel",
                    "用户授权取消", "4.3.8", "Facebook授权登录返回cancel");

        }

        @Override
        public void onError(FacebookException error) {
            if (mCallback != null) {
                mCallback.onFilure(Tools.getString(mActivity, "gta_network_error"));
                Log.d("FacebookManager", "onError" + error);
                GtaLog.e("onError" + error);
            } else {
                GtaLog.d("Facebook login 失败，callback为空");
                Log.i("Facebook login ", "失败，callback为空");
            }
            //上报：第一层：4，第二层：4.3，第三层：4.3.3
            GtaAnalysisUtils.getInstance().reportFirst("LoginFailed",
                    "登录失败", "4");
            GtaAnalysisUtils.getInstance().reportSecond("NormalLoginFailed",
                    "普通登录失败", "4.3", "google授权登录返回数据异常,clientId is null");
            GtaAnalysisUtils.getInstance().reportThird("FBLoginFailed",
                    "到达Facebook授权登录失败页", "4.3.3", "Facebook授权登录失败：" + error);
        }

    };

    /**
     * 授权回调,在Activity的onActivityResult中调用
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing before the first login, since callbackManager is created there.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 设置登录回调
     */
    public void setLoginCallback(final LoginThirdCallback callback) {
        // Replaces the callback without resetting isLoginCallbackSuccess, so a pending login
        // reports to the new callback.
        mCallback = callback;
    }

}
