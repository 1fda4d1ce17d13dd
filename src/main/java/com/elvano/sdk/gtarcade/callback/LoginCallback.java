package com.elvano.sdk.gtarcade.callback;

import com.elvano.sdk.gtarcade.module.base.User;

/**
 * The game's login result: the logged-in user, a failure, or a cancel by the user.
 */
public interface LoginCallback {

    void onSuccess(User user);

    void onFailed(String msg);

    /**
     * A cancel is kept apart from onFailed so the game can tell a user's choice from an error.
     */
    void onCancel(String msg);
}
