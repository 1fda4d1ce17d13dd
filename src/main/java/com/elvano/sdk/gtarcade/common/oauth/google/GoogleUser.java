/*
 * Third-party user for Google sign-ins: type 4, with "googlenew" as the provider name sent to the
 * server.
 */
package com.elvano.sdk.gtarcade.common.oauth.google;

import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

public class GoogleUser extends OAuthUser {

    public GoogleUser() {
        super(4);
    }

    @Override
    public String getOAuthTypeName() {
        return "googlenew";
    }
}
