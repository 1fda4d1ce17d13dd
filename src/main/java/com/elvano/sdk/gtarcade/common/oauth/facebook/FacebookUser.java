/*
 * Third-party user for Facebook sign-ins: fixes type 2 and reports the provider name "facebook" to
 * the server.
 */
package com.elvano.sdk.gtarcade.common.oauth.facebook;

import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

public class FacebookUser extends OAuthUser {

    public FacebookUser() {
        super(2);
    }

    @Override
    public String getOAuthTypeName() {
        return "facebook";
    }
}
