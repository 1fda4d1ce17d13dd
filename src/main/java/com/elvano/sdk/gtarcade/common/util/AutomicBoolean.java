/*
 * Mutable flag that starts true; volatile, so a write on one thread is seen by readers on other
 * threads.
 */
package com.elvano.sdk.gtarcade.common.util;

/**
 * 可共享的布尔值: 自动登录页切换账号时置为 false，进行中的验证据此放弃结果
 */
public class AutomicBoolean {
    private volatile boolean value = true;

    public void set(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }
}
