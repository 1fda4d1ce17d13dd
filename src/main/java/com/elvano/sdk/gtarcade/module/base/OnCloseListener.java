/*
 * No-argument close callback; LogoutModel finishes its activity in it.
 */
package com.elvano.sdk.gtarcade.module.base;

public interface OnCloseListener {
    void onClose();
}
