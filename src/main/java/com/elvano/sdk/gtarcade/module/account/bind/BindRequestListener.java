package com.elvano.sdk.gtarcade.module.account.bind;

/**
 * Told when a send-code or bind request succeeds.
 */
public interface BindRequestListener {
    /**
     * Only success is reported. This interface has no failure method.
     */
    void onSuccess();
}
