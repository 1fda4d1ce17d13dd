/*
 * Third-party user for Twitter sign-ins: type 3, with "twitter" as the provider name sent to the
 * server.
 */
package com.elvano.sdk.gtarcade.common.oauth.twitter;

import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

public class TwitterUser extends OAuthUser {

    public TwitterUser() {
        super(3);
    }

    @Override
    public String getOAuthTypeName() {
        return "twitter";
    }
}
