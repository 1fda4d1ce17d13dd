package com.elvano.sdk.gtarcade.callback;

/**
 * Result of the bound-email check: (true, email) when an address is bound, else (false, reason).
 */
public interface BindCheckEmailCallback {
    void onBindCheck(boolean result, String msg);
}
