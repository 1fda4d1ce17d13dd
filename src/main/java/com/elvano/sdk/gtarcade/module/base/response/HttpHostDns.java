/*
 * One host and address pair as plain strings; SdkConfig keeps a list of them, one added per
 * setHostDNS call.
 */
package com.elvano.sdk.gtarcade.module.base.response;

/**
 * 域名与其 IPv4 地址
 */
public class HttpHostDns {
    private String host;
    private String dns;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }
}
