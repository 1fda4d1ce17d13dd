package com.elvano.sdk.gtarcade.callback;

/**
 * Result of SdkManager.bindEmail: (true, email, null) when bound, (false, null, msg) otherwise.
 */
public interface BindEmailCallback {
    void onBindEmail(boolean result, String email, String msg);
}
