package com.elvano.sdk.gtarcade.module.register;

import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

/**
 * Answer of the guest register (v6: the new guest, name, password, uuid; status 312/313 = risk control)
 * and of the e-mail register (v7).
 */
public class RegisterResponse extends BaseResponse {
    /**
     * Left null if the answer carries no user.
     */
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
