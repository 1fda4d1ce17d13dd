/*
 * Only onSuccess is required; a subclass overriding just onFailed(code) also gets two-argument
 * failures, without the message.
 */
package com.elvano.sdk.gtarcade.module.base;

/**
 * 请求结果监听; onFailed(code, msg) 默认交给 onFailed(code)
 */
public abstract class OnRequestListener<T> {

    public abstract void onSuccess(T t);

    public void onFailed(int code) {
    }

    public void onFailed(int code, String msg) {
        onFailed(code);
    }
}
