package com.elvano.sdk.gtarcade.callback;

/**
 * HTTP-DNS 结果: {"host":..., "ipv4":[...]}，解析失败时为 ""
 */
public interface OnHttpDnsCallback {
    /**
     * SdkManager.getHttpDNS always calls this on the main thread.
     */
    void onResult(String result);
}
