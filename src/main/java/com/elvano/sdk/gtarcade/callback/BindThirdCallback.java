package com.elvano.sdk.gtarcade.callback;

import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

/**
 * Result of binding a third-party account to the logged-in one.
 */
public interface BindThirdCallback {
    void onSuccess(int code, String msg, OAuthUser user);

    void onFilure(int code, String msg, String oAuthType);
}
