/*
 * Stand-in for the Facebook SDK's ProfileTracker (com.facebook): told when the current profile changes.
 * No Facebook login happens here, so the profile never changes.
 */
package com.facebook;

public abstract class ProfileTracker {

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
