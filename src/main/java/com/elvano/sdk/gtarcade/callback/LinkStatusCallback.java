package com.elvano.sdk.gtarcade.callback;

/**
 * Result of the link-status query: onSuccess(json) with {"gta","facebook","twitter","google"}
 * ("1" = linked), onFailed(status, msg).
 */
public interface LinkStatusCallback {
    void onSuccess(String result);

    void onFailed(int status, String msg);
}
