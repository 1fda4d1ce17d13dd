/*
 * Stand-in for the Facebook SDK's CallbackManager (com.facebook): hands activity results to the login
 * it belongs to.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // the stand-in login starts no activity, so no result belongs to it
                    return false;
                }
            };
        }
    }
}
