/*
 * Plain holder of a username, password and uuid; getUserId and getUuid both return the uuid field.
 */
package com.elvano.sdk.gtarcade.module.base;

/**
 * 用户: 用户名、(MD5) 密码与 uuid; uuid 即用户 ID
 */
public class User {
    private String username;
    private String password;
    private String uuid;

    /**
     * Leaves every field null.
     */
    public User() {
    }

    /**
     * Sets the three fields in the given order: name, password, uuid.
     */
    public User(String username, String password, String uuid) {
        this.username = username;
        this.password = password;
        this.uuid = uuid;
    }

    public String getUserId() {
        return uuid;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
