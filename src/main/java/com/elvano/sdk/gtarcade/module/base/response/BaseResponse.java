/*
 * Common part of server answers: isSuccess compares status with Constants.RESULT_SUCCESS_CODE, and
 * toString names the actual subclass.
 */
package com.elvano.sdk.gtarcade.module.base.response;

import com.elvano.sdk.gtarcade.constant.Constants;

/**
 * 服务端返回的公共部分: status 为 200 时成功，desc 为说明
 */
public class BaseResponse {
    private int status;
    private String desc;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSuccess() {
        return status == Constants.RESULT_SUCCESS_CODE;
    }

    @Override
    public String toString() {
        // getSimpleName gives the subclass name, e.g. "ConfigResponse{status=200, desc=ok}".
        return getClass().getSimpleName() + "{status=" + status + ", desc=" + desc + "}";
    }
}
