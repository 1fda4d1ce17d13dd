/*
 * One key and value pair of server config; SdkConfig.parse maps items by key and skips null keys.
 */
package com.elvano.sdk.gtarcade.module.base.response;

/**
 * 服务端配置中的一项: key 与 value (如用户协议地址)
 */
public class InitConfig {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
