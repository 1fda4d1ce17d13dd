package com.elvano.sdk.gtarcade.module.base.response;

/**
 * Answer of send, bind and checkEmailBinds; checkEmailBinds carries the bind info.
 */
public class BindResponse extends BaseResponse {
    /**
     * Only the checkEmailBinds answer fills this field. For send and bind it stays null.
     */
    private BindInfo bindInfo;

    public BindInfo getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(BindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }
}
