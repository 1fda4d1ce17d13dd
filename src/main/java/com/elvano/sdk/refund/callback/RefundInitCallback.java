package com.elvano.sdk.refund.callback;

/**
 * Result of RefundSdkManager.init; code -1 for local or transport errors, else the server's code.
 */
public interface RefundInitCallback {
    void onSuccess(int code, String msg);

    void onFailed(int code, String msg);
}
