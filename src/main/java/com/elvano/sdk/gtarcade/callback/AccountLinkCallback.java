package com.elvano.sdk.gtarcade.callback;

/**
 * Result of SdkManager.accountLink: onSuccess once the linked account's success page closes,
 * onFailed(-1, msg) when the link fails or its form is closed.
 */
public interface AccountLinkCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}
