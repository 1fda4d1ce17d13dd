package com.elvano.sdk.gtarcade.common.oauth;

/**
 * Result of a Facebook, Google or Twitter sign-in: the signed-in user, or a message to show.
 */
public interface LoginThirdCallback {

    void onSuccess(OAuthUser user);

    void onFilure(String message);
}
