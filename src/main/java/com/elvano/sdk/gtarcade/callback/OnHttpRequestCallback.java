/*
 * A single-method listener, so a caller can tell failure from content only by the string itself.
 */
package com.elvano.sdk.gtarcade.callback;

/**
 * UrlUtils.httpRequest 的结果: 返回内容，出错时为 ""
 */
public interface OnHttpRequestCallback {
    void onResult(String result);
}
