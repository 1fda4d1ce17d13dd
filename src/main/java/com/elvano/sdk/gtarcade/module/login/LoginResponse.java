package com.elvano.sdk.gtarcade.module.login;

import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

/**
 * Answer of the login calls (login, tLogin, deviceLogin, verify, otherAuth, accountRestore): the user
 * and a new session, or, for an account waiting for deletion, its restore token and end time.
 */
public class LoginResponse extends BaseResponse {
    /** status of an account waiting for deletion */
    public static final int ACCOUNT_DELETING = 110;

    /**
     * Filled on a normal login. For an account waiting for deletion the status is
     * ACCOUNT_DELETING, and restoreToken and endTime carry the restore data instead.
     */
    private User user;
    private String sessionId;
    private String sessionKey;
    private String restoreToken;
    /**
     * Kept as the string the server sends; nothing here parses it.
     */
    private String endTime;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getRestoreToken() {
        return restoreToken;
    }

    public void setRestoreToken(String restoreToken) {
        this.restoreToken = restoreToken;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
