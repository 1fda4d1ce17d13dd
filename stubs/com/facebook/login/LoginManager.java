/*
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.login, not served on Maven Central). There
 * is no Facebook app or service here: every login ends in onError of the registered callback, delivered
 * on the main thread after the call returns, as the real one answers later through the activity result.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static LoginManager sInstance;
    private FacebookCallback<LoginResult> mCallback;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * The callbackManager is ignored here; the SDK registers the callback with it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logOut() {
        // no Facebook login happens here, so there is no session to end
    }

    public LoginManager setDefaultAudience(DefaultAudience defaultAudience) {
        return this;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        return this;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> callback = mCallback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new FacebookException("Facebook login is not available on this device"));
            }
        });
    }
}
