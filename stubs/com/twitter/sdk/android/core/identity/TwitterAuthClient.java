/*
 * Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android.core.identity, not served on
 * Maven Central). There is no Twitter app or service here: every authorize ends in failure of its
 * callback, delivered on the main thread after the call returns, as the real one answers later through
 * the activity result.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.failure(new TwitterException("Twitter sign-in is not available on this device"));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // authorize starts no activity here, so no result belongs to it
    }
}
