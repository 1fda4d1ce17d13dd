/*
 * Holds process-wide SDK state in one lazily made instance: the logged-in account, server config
 * items mapped by key, the EU-country value and a list of host addresses. parse refills the map
 * from a ConfigResponse, and the fixed-key getters read from it. The map and list are concurrent
 * collections, while the account and country are plain fields.
 */
package com.elvano.sdk.gtarcade.config;

import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.response.ConfigResponse;
import com.elvano.sdk.gtarcade.module.base.response.HttpHostDns;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK 运行时状态: 当前账号、服务端配置、欧盟国家标记、域名 IP
 */
public final class SdkConfig {
    private static SdkConfig sSdkConfig;
    private Account mAccount;
    private final Map<String, InitConfig> mConfigs = new ConcurrentHashMap<>();
    private String mEuCountry = "";
    private final List<HttpHostDns> mHostDNS = new CopyOnWriteArrayList<>();

    private SdkConfig() {
    }

    /**
     * Synchronized so that first calls from two threads cannot make two instances.
     */
    public static synchronized SdkConfig getInstance() {
        if (sSdkConfig == null) {
            sSdkConfig = new SdkConfig();
        }
        return sSdkConfig;
    }

    /**
     * 当前登录账号，未登录时为 null
     */
    public Account getAccount() {
        return mAccount;
    }

    public void setLoginAccount(Account account) {
        mAccount = account;
    }

    /**
     * 载入服务端配置，替换之前的配置项
     */
    public void parse(ConfigResponse response) {
        // Cleared before the null check, so a response with null data leaves the map empty; null
        // items and null keys are skipped, and a repeated key keeps the last item.
        mConfigs.clear();
        if (response.getData() == null) {
            return;
        }
        for (InitConfig config : response.getData()) {
            if (config != null && config.getKey() != null) {
                mConfigs.put(config.getKey(), config);
            }
        }
    }

    public InitConfig getInitConfig(String key) {
        return mConfigs.get(key);
    }

    public InitConfig getRegisterProtocalConfig() {
        // Null when the last parse had no item with this key.
        return getInitConfig("register_protocal");
    }

    public InitConfig getAccountRestore() {
        return getInitConfig("account_restore");
    }

    public String getEuCountry() {
        return mEuCountry;
    }

    public void setEuCountry(String euCountry) {
        mEuCountry = euCountry;
    }

    public void clearHostDNS() {
        mHostDNS.clear();
    }

    public List<HttpHostDns> getHostDNS() {
        return mHostDNS;
    }

    public void setHostDNS(HttpHostDns hostDns) {
        // Adds without looking for the same host, so entries pile up unless clearHostDNS runs
        // first.
        mHostDNS.add(hostDns);
    }
}
