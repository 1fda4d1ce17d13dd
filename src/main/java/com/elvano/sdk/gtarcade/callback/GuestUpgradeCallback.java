package com.elvano.sdk.gtarcade.callback;

/**
 * Game callback (GameConfig) told when a guest upgrade completes.
 */
public interface GuestUpgradeCallback {
    void onCompleted();
}
