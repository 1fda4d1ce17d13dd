/*
 * Holds the captchaValidate answer. The token sits in the nested Data object, so readers go
 * through getData().getVerifyToken(), and getData() returns null until data is set.
 */
package com.elvano.sdk.gtarcade.module.register;

import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

/**
 * Answer of captchaValidate: the token the second check issues.
 */
public class CaptchaResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String verifyToken;

        public String getVerifyToken() {
            return verifyToken;
        }

        public void setVerifyToken(String verifyToken) {
            this.verifyToken = verifyToken;
        }
    }
}
