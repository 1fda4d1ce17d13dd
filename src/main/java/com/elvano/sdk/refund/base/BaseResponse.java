package com.elvano.sdk.refund.base;

/**
 * Common answer of the refund server: code 1 means success, message describes the result.
 */
public class BaseResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only code 1 is success. The unset default 0 counts as failure, as does any other code.
     */
    public boolean isSuccess() {
        return code == 1;
    }

    @Override
    public String toString() {
        return "code = " + code + ", message = " + message;
    }
}
