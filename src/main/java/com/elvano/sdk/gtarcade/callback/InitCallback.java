/*
 * Told when SDK init completes; it carries no result data.
 */
package com.elvano.sdk.gtarcade.callback;

/**
 * 初始化结果回调
 */
public interface InitCallback {
    void onCompleted();
}
