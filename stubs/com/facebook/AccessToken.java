/*
 * Stand-in for the Facebook SDK's AccessToken (com.facebook, not served on Maven Central). No Facebook
 * service exists here, so no login ever makes a current token.
 */
package com.facebook;

public class AccessToken {
    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    /**
     * Always null here; the SDK gives the current login's token.
     */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return mToken;
    }
}
