/*
 * Carries the config list that SdkConfig.parse loads; data may be null, which parse treats as no
 * items.
 */
package com.elvano.sdk.gtarcade.module.base.response;

import java.util.List;

/**
 * sdk/v4/config 的返回: 配置项列表
 */
public class ConfigResponse extends BaseResponse {
    private List<InitConfig> data;

    public List<InitConfig> getData() {
        return data;
    }

    public void setData(List<InitConfig> data) {
        this.data = data;
    }
}
