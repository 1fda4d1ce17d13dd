package com.elvano.sdk.gtarcade.module.exit;

/**
 * 注销结果: 确认后 onSuccess，取消时 onFailed(0, "注销失败")
 */
public interface LogoutCallback {
    void onSuccess();

    /**
     * On cancel the code is 0 and the message is fixed text, not a server reason.
     */
    void onFailed(int code, String msg);
}
