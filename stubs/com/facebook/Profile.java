/*
 * Stand-in for the Facebook SDK's Profile (com.facebook): the signed-in user's profile. No Facebook
 * service exists here, so no login sets one.
 */
package com.facebook;

public class Profile {
    private final String mId;
    private final String mFirstName;

    public Profile(String id, String firstName) {
        mId = id;
        mFirstName = firstName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getId() {
        return mId;
    }
}
