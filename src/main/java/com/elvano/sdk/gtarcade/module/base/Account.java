/*
 * Serializable record of one saved account with its session values; isGuest reads type 0 as a
 * guest.
 */
package com.elvano.sdk.gtarcade.module.base;

import java.io.Serializable;

/**
 * 本地保存的账号 (数据库表 Account)。type: 0 游客, 1 GTarcade, 2 Facebook, 3 Twitter, 4 Google
 */
public class Account implements Serializable {
    /**
     * A fixed version id keeps serialized accounts readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String uuid;
    private String username;
    private String password;
    /**
     * Nothing here limits the code to the five values listed above.
     */
    private int type;
    private long login_time;
    private String sessionid;
    private String sessionkey;
    private String authToken;
    private String authUser;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Any other value, including an unknown one, counts as not a guest.
     */
    public boolean isGuest() {
        return type == 0;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLoginTime(long loginTime) {
        this.login_time = loginTime;
    }

    public String getSessionId() {
        return sessionid;
    }

    public void setSessionId(String sessionId) {
        this.sessionid = sessionId;
    }

    public String getSessionKey() {
        return sessionkey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionkey = sessionKey;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }

    @Override
    public String toString() {
        // Prints only uuid, username and type; password, session and auth values are left out.
        return "Account{uuid=" + uuid + ", username=" + username + ", type=" + type + "}";
    }
}
