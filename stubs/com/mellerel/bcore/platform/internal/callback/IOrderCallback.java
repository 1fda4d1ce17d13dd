/* Stand-in for the MelleRel framework's order-creation callback (outside code, not served). */
package com.mellerel.bcore.platform.internal.callback;

public interface IOrderCallback {

    /** code 1 = order created; message = the server's JSON answer (msg, rel_pid); sdkOrderId = the order id. */
    void onFinish(int code, String message, String sdkOrderId);
}
