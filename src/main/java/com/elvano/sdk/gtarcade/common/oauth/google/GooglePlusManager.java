/*
 * Runs Google Sign-In through a shared GoogleApiClient and reports the signed-in account to a
 * LoginThirdCallback. login first reads the server_client_id string resource and stops before any
 * sign-in if it is empty or lacks the Google client-ID suffix. Otherwise it builds the sign-in
 * options and client once and starts the sign-in activity with a fixed request code. The hosting
 * activity must pass its onActivityResult here, and results with that code are parsed into a user
 * or a failure. Each failure path calls the callback's failure method when one is set and sends
 * three levels of analytics reports; logout signs the account out, connecting the client first
 * when needed.
 */
package com.elvano.sdk.gtarcade.common.oauth.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google plus第三方登录管理
 */
public class GooglePlusManager implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code tying the sign-in activity's result back to onActivityResult; results carrying
     * any other code are ignored.
     */
    private static final int RC_SIGN_IN = 9002;
    private static GooglePlusManager sGooglePlusManager;
    /**
     * Set by each login call and read when the result arrives, so a later login replaces the
     * callback of one still pending.
     */
    private LoginThirdCallback mCallback;
    private Activity mActivity;

    /**
     * Built on the first login that passes the client-ID checks and reused afterwards; the id
     * token request keeps that first call's client ID and activity.
     */
    GoogleSignInOptions gso;
    GoogleApiClient mGoogleClient;

    /**
     * 获取单例
     */
    public static final synchronized GooglePlusManager getInstance() {
        if (sGooglePlusManager == null) {
            sGooglePlusManager = new GooglePlusManager();
        }

        return sGooglePlusManager;
    }

    /**
     * google plus 登陆sdk
     */
    public void login(Activity activity, LoginThirdCallback callback) {
        mCallback = callback;
        mActivity = activity;
        // getIdentifier returns 0 if the app defines no server_client_id string; that counts as an
        // empty client ID.
        int clientIdResID = mActivity.getResources().getIdentifier("server_client_id", "string", mActivity.getPackageName());
        String clientId = clientIdResID == 0 ? "" : mActivity.getResources().getString(clientIdResID);
        // A missing resource and an empty string both end here: failure is reported and no sign-in
        // starts.
        if (TextUtils.isEmpty(clientId)) {
            //Google ID 参数错误
            if (mCallback != null) {
                mCallback.onFilure(Tools.getString(mActivity, "gta_data_exception"));
            } else {
                GtaLog.d("google login 失败，callback为空");
                Log.i("google login ", "失败，callback为空");
            }
            //上报：第一层：4，第二层：4.3，第三层：4.3.8
            GtaAnalysisUtils.getInstance().reportFirst("LoginFailed",
                    "登录失败", "4");
            GtaAnalysisUtils.getInstance().reportSecond("NormalLoginFailed",
                    "普通登录失败", "4.3", "google授权登录返回数据异常,clientId is null");
            GtaAnalysisUtils.getInstance().reportThird("UserCancel",
                    "用户授权取消", "4.3.8", "google授权登录返回数据异常,clientId is null");

            return;
        } else {
            //先判断Google ID 是否正确
            if (!clientId.trim().endsWith(".apps.googleusercontent.com")) {
                if (mCallback != null) {
                    mCallback.onFilure(Tools.getString(mActivity, "gta_data_exception"));
                } else {
                    GtaLog.d("google login 失败，callback为空");
                    Log.i("google login ", "失败，callback为空");
                }
                //上报：第一层：4，第二层：4.3，第三层：4.3.4
                GtaAnalysisUtils.getInstance().reportFirst("LoginFailed",
                        "登录失败", "4");
                GtaAnalysisUtils.getInstance().reportSecond("NormalLoginFailed",
                        "普通登录失败", "4.3", "google授权登录返回数据异常,clientId is null");
                GtaAnalysisUtils.getInstance().reportThird("GoogleLoginFailed",
                        "到达google授权登录失败页", "4.3.4");
                return;
            }
        }
        // Only the first passing login builds these; enableAutoManage ties the client to that
        // activity, which must be a FragmentActivity or the cast throws.
        if (gso == null || mGoogleClient == null) {
            // Configure sign-in to request the user's ID, email address, and basic
            // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(clientId)
                    .requestEmail()
                    .build();

            // Build a GoogleApiClient with access to the Google Sign-In API and the
            // options specified by gso.
            mGoogleClient = new GoogleApiClient.Builder(mActivity)
                    .enableAutoManage((FragmentActivity) mActivity /* FragmentActivity */, this /* OnConnectionFailedListener */)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
        // The intent comes from the shared client, and the result returns to the activity's
        // onActivityResult with RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleClient);
        mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * 授权结果处理
     */
    private void handleSignInResult(GoogleSignInResult result) {
        GtaLog.d("google back: " + result.isSuccess() + "|" + result.getStatus());
        // On success the account supplies the display name, the user id and the id token that gso
        // requested.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            try {
                GoogleUser user = new GoogleUser();
                user.setShowName(acct.getDisplayName());
                // The id token is wrapped as a JSON string such as {"token":"<id token>"}; a
                // JSONException from put leads to the gta_error failure below.
                user.setToken(new JSONObject().put("token", acct.getIdToken()).toString());

                user.setUserId(acct.getId());
                // With no callback the built user is dropped, and the attempt is only logged and
                // reported as a failure.
                if (mCallback != null) {
                    mCallback.onSuccess(user);
                } else {
                    Log.i("google login ", "失败，callback为空");
                    GtaAnalysisUtils.getInstance().reportFirst("LoginFailed",
                            "登录失败", "4");
                    GtaAnalysisUtils.getInstance().reportSecond("NormalLoginFailed",
                            "普通登录失败", "4.3", "google授权登录返回数据异常,clientId is null");
                    GtaAnalysisUtils.getInstance().reportThird("GoogleLoginFailed",
                            "到达google授权登录失败页", "4.3.4", "google授权登录失败，callback为空");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (mCallback != null) {
                    mCallback.onFilure(Tools.getString(mActivity, "gta_error"));
                } else {
                    Log.i("google login ", "失败，callback为空");
                }
                //上报：第一层：4，第二层：4.3，第三层：4.3.4
                GtaAnalysisUtils.getInstance().reportFirst("LoginFailed",
                        "登录失败", "4");
                GtaAnalysisUtils.getInstance().reportSecond("NormalLoginFailed",
                        "普通登录失败", "4.3", "google授权登录返回数据异常,clientId is null");
                GtaAnalysisUtils.getInstance().reportThird("GoogleLoginFailed",
                        "到达google授权登录失败页", "4.3.4", "google授权登录返回数据解析异常");
            }
        } else {
            // Any unsuccessful result, a user cancel included, is reported as a generic login
            // failure.
            if (mCallback != null) {
                mCallback.onFilure(Tools.getString(mActivity, "gta_login_failed"));
            } else {
                Log.i("google login ", "失败，callback为空");
            }
            //上报：第一层：4，第二层：4.3，第三层：4.3.4
            GtaAnalysisUtils.getInstance().reportFirst("LoginFailed",
                    "登录失败", "4");
            GtaAnalysisUtils.getInstance().reportSecond("NormalLoginFailed",
                    "普通登录失败", "4.3", "google授权登录返回数据异常,clientId is null");
            GtaAnalysisUtils.getInstance().reportThird("GoogleLoginFailed",
                    "到达google授权登录失败页", "4.3.4", "google授权登录返回失败");

        }
        GtaLog.i("google login result: " + result.isSuccess() + "|" + result.getStatus());
        Log.e("google login result", "" + result.isSuccess() + "|" + result.getStatus());
    }

    /**
     * 页面回调处理，需在Activity的onActivityResult中调用
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes belong to other flows and are skipped, so this can be called for
        // every result the activity receives.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Connection failures are only logged; mCallback is not told.
        Log.e("GooglePlusManager", "onConnectionFailed");
    }

    /**
     * 退出Google账户
     */
    public void logout() {
        // Before any login has built the client there is nothing to sign out, and logout does
        // nothing.
        if (mGoogleClient != null) {
            // A connected client signs out at once; otherwise sign-out waits for the connection
            // set up below.
            if (mGoogleClient.isConnected()) {
                signOut();
            } else {
                // The connection callbacks are registered after connect(). onConnected checks
                // isConnected again before signing out, and removes the listener so a later
                // connection does not sign out again.
                mGoogleClient.connect();
                mGoogleClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnectionSuspended(int i) {
                        LogUtils.d("Google API Client Connection Suspended");
                    }

                    @Override
                    public void onConnected(Bundle bundle) {
                        mGoogleClient.unregisterConnectionCallbacks(this);
                        if (mGoogleClient.isConnected()) {
                            signOut();
                        }
                    }
                });
            }
        }
    }

    /**
     * Needs mGoogleClient connected, which both callers check first; the result callback only logs
     * the status code and message and passes nothing to mCallback.
     */
    private void signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                Log.e("result", "conne=" + mGoogleClient.isConnected());
                GtaLog.d("logout" + status.getStatusCode() + "," + status.getStatusMessage());
            }
        });
    }
}
