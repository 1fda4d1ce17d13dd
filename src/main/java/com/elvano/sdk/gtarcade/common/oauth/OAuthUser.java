package com.elvano.sdk.gtarcade.common.oauth;

/**
 * A user signed in with a third party. type: 2 Facebook, 3 Twitter, 4 Google; token is the JSON
 * {"token": ...} sent to the server; getOAuthTypeName() is the provider name the server knows.
 */
public abstract class OAuthUser {
    private String showName;
    private String userId;
    private int type;
    private String token;

    protected OAuthUser(int type) {
        this.type = type;
    }

    public abstract String getOAuthTypeName();

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    /**
     * After a change, getType no longer matches what the subclass set in its constructor.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    /**
     * The token is JSON text, not a raw token; Twitter's also carries "secret".
     */
    public void setToken(String token) {
        this.token = token;
    }
}
