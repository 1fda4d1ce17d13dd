/*
 * Carries the country answer as a string in data, beside status and desc.
 */
package com.elvano.sdk.gtarcade.module.base.response;

/**
 * sdk/v4/getCountry 的返回: data 为 "1" 时用户在欧盟国家
 */
public class CountryResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
