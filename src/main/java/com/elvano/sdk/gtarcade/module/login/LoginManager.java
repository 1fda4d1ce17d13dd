/*
 * Singleton that drives every login flow. It picks a starting screen from what is saved, opens
 * SdkActivity with a "model" extra naming the screen, and sends the login HTTP requests, routing
 * each answer through LoginRequestCallback. Every successful login ends in loginSuccess, which
 * fills the Account from the response and saves it to the local database and preferences.
 * loginSuccess then sets the Account as SdkConfig's login account, closes the login screens and
 * calls the game's LoginCallback. The screens share exit flags in Constants; closeLoginScreens
 * sets them all to 1 before finishing so their onDestroy checks do not report a failure. Results
 * reach the game only after setLoginCallback; until then they are only logged.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.util.AutomicBoolean;
import com.elvano.sdk.gtarcade.common.util.DbHelper;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.H;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.register.RegisterManager;

import java.lang.ref.WeakReference;

/**
 * 登录管理: opens the login screens, sends the login requests, keeps the logged-in account and
 * tells the game's LoginCallback the result (success with the user, failure, cancel).
 */
public final class LoginManager {

    /**
     * Created lazily in the synchronized getInstance, so all callers share one instance and its
     * state.
     */
    private static LoginManager sLoginManager;
    /**
     * One HTTP client shared by every login request.
     */
    private GtarcadeHttp mHttpUtils = new GtarcadeHttp();
    /**
     * Null until setLoginCallback; loginFailed, loginCancel and loginSuccess then skip the call.
     */
    private LoginCallback mLoginCallback;
    /** The login-choice screen; it stays open under a third-party sign-in. */
    private WeakReference<Activity> mLoginUi;
    /** The account whose login found it waiting for deletion; a restore logs it in. */
    private Account mDeletingAccount;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sLoginManager == null) {
            sLoginManager = new LoginManager();
        }
        return sLoginManager;
    }

    public void setLoginCallback(LoginCallback callback) {
        mLoginCallback = callback;
    }

    /**
     * 登录入口: a saved session is verified (VerifyModel); else the last account is offered
     * (SecondaryLoginModel); else the login choices.
     */
    public void login(Context context) {
        // Both stay null if the database read throws, and login then opens the login choices.
        Account saved = null;
        Account last = null;
        try {
            DbUtils db = DbHelper.getInstance().getDbUtils(context.getApplicationContext());
            // The session id kept in preferences points to the saved account. It is set by
            // loginSuccess and emptied when verify finds the session refused.
            String sessionId = PreferenceTools.getString(context, Constants.KEY_SESSION_ID);
            if (!TextUtils.isEmpty(sessionId)) {
                saved = db.findFirst(Selector.from(Account.class).where("sessionid", "=", sessionId));
            }
            // Any row of type 1 or 0 counts, the types gtarcadeLogin and the guest paths store.
            // Rows saved by a third-party sign-in carry the OAuthUser's type instead.
            last = db.findFirst(Selector.from(Account.class).where("type", "=", 1).or("type", "=", 0));
        } catch (DbException e) {
            GtaLog.d("login: reading saved accounts failed " + e);
        }
        // Order of preference: verify a saved session, else offer the history screen, else show
        // the login choices.
        if (saved != null) {
            verifyLogin(context, saved, "autologin");
        } else if (last != null) {
            secondaryLoginUi(context);
        } else {
            loginUi(context);
        }
    }

    public void loginFailed(String msg) {
        GtaLog.d("login failed: " + msg);
        if (mLoginCallback != null) {
            mLoginCallback.onFailed(msg);
        }
    }

    public void loginCancel(String msg) {
        GtaLog.d("login cancel: " + msg);
        if (mLoginCallback != null) {
            mLoginCallback.onCancel(msg);
        }
    }

    /* ------------------------------ screens ------------------------------ */

    /** 登录方式选择页 */
    public void loginUi(Context context) {
        // SdkActivity decides which screen to build from the "model" extra; the other extras are
        // that screen's input.
        startModel(context, new Intent().putExtra("model", Constants.LOGIN_MODEL_NEW));
    }

    /** 历史账号页 */
    public void secondaryLoginUi(Context context) {
        startModel(context, new Intent().putExtra("model", Constants.SECONDARY_LOGIN_MODEL));
    }

    /** The region screens are not part of this build, so the login choices follow directly. */
    public void selectRegion(Context context) {
        loginUi(context);
    }

    /** 自动登录页: verifies the saved session of the account. */
    public void verifyLogin(Context context, Account account, String type) {
        startModel(context, new Intent().putExtra("model", Constants.VERIFY_MODEL)
                .putExtra("account", account).putExtra(Constants.LOGIN_TYPE, type));
    }

    /** e-mail/password login screen; back leads to goToPage. */
    void gtarcadeLoginUi(Context context, String goToPage) {
        startModel(context, new Intent().putExtra("model", Constants.GTARCADE_LOGIN_MODEL_NEW)
                .putExtra(Constants.GO_TO_PAGE, goToPage));
    }

    /** Third-party sign-in screen: linkType 2 Facebook, 3 Twitter, 4 Google. */
    void oauthLoginUi(Context context, int linkType) {
        startModel(context, new Intent().putExtra("model", Constants.LOGIN_OAUTH_MODEL)
                .putExtra(Constants.KEY_LINK_TYPE, linkType));
    }

    /** The login-choice screen registers itself, so a sign-in on top of it can close it. */
    void setLoginUi(Activity activity) {
        // A weak reference, so the manager does not keep a finished activity alive;
        // closeLoginScreens finishes it when a login succeeds.
        mLoginUi = new WeakReference<>(activity);
    }

    /**
     * 账号删除页 of an account waiting for deletion (the one whose login found it); the calling SDK
     * screen closes.
     */
    public void accountDelete(Context context, String restoreToken, String endTime, Object obj) {
        // An SdkActivity caller is finished before the delete screen starts; other contexts are
        // left open.
        if (context instanceof SdkActivity) {
            ((Activity) context).finish();
        }
        startModel(context, new Intent().putExtra("model", Constants.ACCOUNT_DELETE_MODEL)
                .putExtra(Constants.ACCOUNT_DELETE_RESTORE_TOKEN, restoreToken)
                .putExtra(Constants.ACCOUNT_DELETE_END_TIME, endTime));
    }

    private void startModel(Context context, Intent intent) {
        intent.setClass(context, SdkActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /* ------------------------------ guest ------------------------------ */

    /**
     * 游客登录: the last guest's saved session is verified, a guest with a password logs in with
     * it, and without a guest a new one is registered.
     */
    public void guestLogin(Context context, boolean isOauthGuestLogin, Object obj) {
        Account guest = null;
        try {
            // Reads a single guest row (type 0) ordered by login_time, the time loginSuccess
            // stores.
            guest = DbHelper.getInstance().getDbUtils(context.getApplicationContext())
                    .findFirst(Selector.from(Account.class).where("type", "=", 0).orderBy("login_time", true));
        } catch (DbException e) {
            GtaLog.d("guestLogin: reading the saved guest failed " + e);
        }
        // A saved session wins over a saved password. A guest row with neither leads to a new
        // registration, as does having no guest row at all. isOauthGuestLogin is used only for
        // that registration.
        if (guest != null && !TextUtils.isEmpty(guest.getSessionId())) {
            verifyLogin(context, guest, "autologin");
        } else if (guest != null && !TextUtils.isEmpty(guest.getPassword())) {
            guestLoginRequest(context, guest);
        } else {
            guestRegister(context, isOauthGuestLogin);
        }
    }

    /** 注册新游客账号 and logs it in. */
    public void guestRegister(Context context) {
        guestRegister(context, false);
    }

    private void guestRegister(final Context context, boolean isOauthGuestLogin) {
        RegisterManager.getInstance().registerGuestAccount(context, isOauthGuestLogin, new OnRequestListener<User>() {
            @Override
            public void onSuccess(User user) {
                // The new guest becomes a type-0 Account and is logged in at once with its name
                // and password; loginSuccess then takes the uuid the login returns.
                Account account = new Account();
                account.setUuid(user.getUuid());
                account.setUsername(user.getUsername());
                account.setPassword(user.getPassword());
                account.setType(0);
                guestLoginRequest(context, account);
            }

            @Override
            public void onFailed(int code) {
                // A failed registration shows a network error; requestFailed tells the game only
                // when the context is not an SdkActivity.
                requestFailed(context, Tools.getString(context, "gta_network_error"));
            }
        });
    }

    /** 游客登录 with the guest's saved name and password (tLogin). */
    public void guestLoginRequest(Context context, Account account) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", account.getUsername());
        params.addBodyParameter("password", account.getPassword());
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.GUEST_LOGIN_NEW, params,
                new LoginRequestCallback(context, account, null));
    }

    /** 设备号登录: the guest registered on this device. */
    public void deviceIdLogin(Context context) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        Tools.completeRequest(params);
        // The account starts with no name or uuid; loginSuccess fills both from the response's
        // user.
        Account account = new Account();
        account.setType(0);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.GUEST_ACCOUNT_DEVICE_ID_LOGIN, params,
                new LoginRequestCallback(context, account, null));
    }

    /* ------------------------------ account ------------------------------ */

    /** e-mail/password login; a refused login goes to listener.onFailed(status, desc). */
    public void gtarcadeLogin(Context context, String username, String password, OnRequestListener<Account> listener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", username);
        // The password is sent as its MD5 hash. The same hash is stored in the Account and later
        // handed to the game's callback, so the typed text is kept in neither place.
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        Tools.completeRequest(params);
        Account account = new Account();
        account.setUsername(username);
        account.setPassword(CryptUtils.getMD5(password));
        account.setType(1);
        // With a listener, refusals and network errors go back to the calling form instead of a
        // toast.
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.LOGIN, params, new LoginRequestCallback(context, account, listener));
    }

    /**
     * 自动登录: verifies the account's saved session, unless goOn was cleared (switch account). An
     * expired session is cleared and the history-account screen opens.
     */
    public void verify(final Context context, final Account account, AutomicBoolean goOn, String type) {
        // With goOn cleared, nothing is sent and no callback runs.
        if (!goOn.get()) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", account.getUuid());
        params.addBodyParameter("sessionId", account.getSessionId());
        // Unlike the other requests, this one is completed with the account's session key.
        Tools.completeRequest(params, account.getSessionKey());
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.VERIFY_NEW, params, new LoginRequestCallback(context, account, null) {
            @Override
            public void onSuccess(LoginResponse response) {
                // Only refusals other than ACCOUNT_DELETING are handled here. Success, a null
                // response and deletion go to the shared handling in super.onSuccess.
                if (response != null && !response.isSuccess() && response.getStatus() != LoginResponse.ACCOUNT_DELETING) {
                    dissmissDialog();
                    GtaLog.d("verify: session refused " + response.getStatus() + " " + response.getDesc());
                    ToastUtils.show(context, response.getDesc());
                    // Clearing the session here and in preferences means the next login() finds no
                    // saved session and offers the history screen.
                    account.setSessionId(null);
                    account.setSessionKey(null);
                    saveAccount(context, account);
                    PreferenceTools.saveString(context, Constants.KEY_SESSION_ID, "");
                    // Set before the verify screen finishes, so its close is not reported as a
                    // failure; the history screen opens in its place.
                    Constants.VERIFY_MODEL_EXIT = 1;
                    secondaryLoginUi(context);
                    ((Activity) context).finish();
                    return;
                }
                super.onSuccess(response);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure closes the verify screen, shows the error through the shared
                // handling and reports the auto-login failure to the game.
                Constants.VERIFY_MODEL_EXIT = 1;
                ((Activity) context).finish();
                super.onFailure(error, msg);
                loginFailed("自动登录失败: " + msg);
            }
        });
    }

    /* ------------------------------ third party ------------------------------ */

    /** 第三方登录: the signed-in user's account on the server (otherAuth). */
    public void oauthRequest(Context context, OAuthUser user) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("open_id", user.getUserId());
        params.addBodyParameter("open_name", user.getOAuthTypeName());
        params.addBodyParameter("other_ext", user.getToken());
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        Tools.completeRequest(params);
        Account account = new Account();
        account.setUsername(user.getShowName());
        // The type comes from the OAuthUser. loginSuccess keeps this display name for types 2, 3
        // and 4 instead of the server's user name.
        account.setType(user.getType());
        account.setAuthToken(user.getToken());
        account.setAuthUser(user.getUserId());
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.OTHER_AUTH_NEW, params, new LoginRequestCallback(context, account, null));
    }

    /** 切换账号时的第三方登录: the current account is logged out first. */
    public void switchOauthRequest(Context context, OAuthUser user) {
        // The current login account is cleared before the new sign-in is sent.
        SdkConfig.getInstance().setLoginAccount(null);
        oauthRequest(context, user);
    }

    /** 恢复账号: ends the deletion period of the account and logs it in. */
    void accountRestore(Context context, String restoreToken) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("restore_token", restoreToken);
        Tools.completeRequest(params);
        // Without a recorded deleting account, an empty Account is used; loginSuccess fills its
        // uuid from the response, and its name if the server sends one.
        Account account = mDeletingAccount != null ? mDeletingAccount : new Account();
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.ACCOUNT_RESTORE, params, new LoginRequestCallback(context, account, null));
    }

    /* ------------------------------ results ------------------------------ */

    /**
     * Handles the answer of a login call for the account it logs in: success stores the session and
     * tells the game; a deleting account opens the account-delete screen; a refusal goes to the
     * listener, or is shown (and, without an SDK screen to stay on, reported to the game).
     */
    private class LoginRequestCallback extends ProgressRequestCallback<LoginResponse> {
        private final Context mContext;
        /**
         * The account being logged in; on success it is filled from the response and saved.
         */
        private final Account mAccount;
        /**
         * Null for every request except gtarcadeLogin; when set, it takes refusals and network
         * errors instead of requestFailed.
         */
        private final OnRequestListener<Account> mListener;

        LoginRequestCallback(Context context, Account account, OnRequestListener<Account> listener) {
            super(context, Tools.getString(context, "gta_logging"));
            mContext = context;
            mAccount = account;
            mListener = listener;
        }

        @Override
        public void onSuccess(LoginResponse response) {
            super.onSuccess(response);
            // A success without a user counts as a data error, because loginSuccess reads the uuid
            // from that user.
            if (response == null || (response.isSuccess() && response.getUser() == null)) {
                requestFailed(mContext, Tools.getString(mContext, "gta_data_exception"));
            } else if (response.isSuccess()) {
                loginSuccess(mContext, mAccount, response);
            } else if (response.getStatus() == LoginResponse.ACCOUNT_DELETING) {
                // Remembered so that accountRestore can log the same account in once the deletion
                // is undone.
                mDeletingAccount = mAccount;
                // The login screens are closed with their flags set before the delete screen
                // opens, so none of them reports a failure.
                closeLoginScreens(mContext);
                accountDelete(mContext, response.getRestoreToken(), response.getEndTime(), null);
            } else if (mListener != null) {
                mListener.onFailed(response.getStatus(), response.getDesc());
            } else {
                requestFailed(mContext, response.getDesc());
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
            if (mListener != null) {
                // Status -2 marks a network error for the listener, as opposed to a status sent by
                // the server.
                mListener.onFailed(-2, Tools.getString(mContext, "gta_network_error"));
            } else {
                requestFailed(mContext, Tools.getString(mContext, "gta_network_error"));
            }
        }
    }

    /** Shows a failure; without an SDK screen the user could stay on, the game is told. */
    private void requestFailed(Context context, String msg) {
        ToastUtils.show(context, msg);
        // On an SdkActivity the user can try again from the screen, so only a failure shown
        // elsewhere ends the login for the game.
        if (!(context instanceof SdkActivity)) {
            loginFailed(msg);
        }
    }

    private void loginSuccess(Context context, Account account, LoginResponse response) {
        User user = response.getUser();
        account.setUuid(user.getUuid());
        // Example: a third-party account of type 2 keeps the display name from OAuthUser, while
        // e-mail and guest accounts take the server's user name when it is not empty.
        if (!TextUtils.isEmpty(user.getUsername()) && account.getType() != 2 && account.getType() != 3
                && account.getType() != 4) {
            account.setUsername(user.getUsername());
        }
        account.setSessionId(response.getSessionId());
        account.setSessionKey(response.getSessionKey());
        // login_time is what guestLogin orders guest rows by.
        account.setLoginTime(System.currentTimeMillis());
        saveAccount(context, account);
        // Saving the session id lets the next login() find this account and verify it.
        PreferenceTools.saveString(context, Constants.KEY_SESSION_ID, response.getSessionId());
        PreferenceTools.saveString(context, Constants.KEY_SESSION_KEY, response.getSessionKey());
        SdkConfig.getInstance().setLoginAccount(account);
        // A completed login ends any pending restore.
        mDeletingAccount = null;
        closeLoginScreens(context);
        GtaLog.d("login success: " + account.getUsername());
        if (mLoginCallback != null) {
            // The User carries the account's name, stored password (the MD5 hash for e-mail
            // logins) and uuid.
            mLoginCallback.onSuccess(new User(account.getUsername(), account.getPassword(), account.getUuid()));
        }
    }

    /** Keeps one Account row per account (by uuid). */
    private void saveAccount(Context context, Account account) {
        try {
            DbUtils db = DbHelper.getInstance().getDbUtils(context.getApplicationContext());
            // Reusing the row id of the same uuid makes saveOrUpdate update that row instead of
            // inserting a second one.
            Account saved = db.findFirst(Selector.from(Account.class).where("uuid", "=", account.getUuid()));
            if (saved != null) {
                account.setId(saved.getId());
            }
            db.saveOrUpdate(account);
        } catch (DbException e) {
            GtaLog.d("saving the account failed " + e);
        }
    }

    /** Marks every open login screen as left on purpose and closes it. */
    private void closeLoginScreens(Context context) {
        // All flags are set before any finish, so every login screen's onDestroy sees a deliberate
        // exit.
        Constants.LOGIN_MODEL_EXIT = 1;
        Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
        Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
        Constants.VERIFY_MODEL_EXIT = 1;
        AccountDeleteModel.sExit = 1;
        if (context instanceof SdkActivity) {
            ((Activity) context).finish();
        }
        // The weak reference may already be cleared, in which case there is nothing to close.
        Activity loginUi = mLoginUi == null ? null : mLoginUi.get();
        if (loginUi != null) {
            loginUi.finish();
            // Dropped so a later call does not finish the same activity again.
            mLoginUi = null;
        }
    }
}
