/*
 * Shows a LoginOauthLayout and immediately starts a third-party login chosen by the "link_type"
 * extra, finishing the activity when that extra is absent. The shared mLoginCallback receives the
 * provider result. On success it passes the OAuthUser to LoginManager, using switchOauthRequest
 * when "is_self_single_login" was true and oauthRequest otherwise. On failure it shows the message
 * and finishes. onActivityResult forwards every result to the Twitter, Facebook and Google
 * managers, whatever its request code.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.oauth.twitter.TwitterManager;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.LoginOauthLayout;

public class LoginOauthModel extends BaseModel {
    private LoginOauthLayout mLayout;
    /**
     * Read once in the constructor; it only decides which LoginManager request mLoginCallback
     * sends on success.
     */
    private boolean isSelfSingleLogin;
    public LoginOauthModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        mLayout = new LoginOauthLayout(mSdkActivity);
        mSdkActivity.setContentView(mLayout);
        // Read before login(linkType) runs, so the flag is already set when the provider callback
        // uses it.
        isSelfSingleLogin = intent.getBooleanExtra("is_self_single_login", false);
        LogUtils.d("isSelfSingleLogin:"+isSelfSingleLogin);
        int linkType = intent.getIntExtra("link_type",-1);
        // -1 is the default when the extra is missing, so no provider login starts and the
        // activity closes at once.
        if (linkType == -1) {
            mSdkActivity.finish();
            return;
        }
        login(linkType);
    }

    /**
     * A value other than 2, 3 or 4 matches no case, so nothing starts and the layout stays on
     * screen.
     */
    private void login(int linkType) {
        // 2: Facebook, 3: Twitter, 4: Google
        switch (linkType) {
            case 3:
                TwitterManager.getInstance().login(mSdkActivity, mLoginCallback);
                break;
            case 2:
                FacebookManager.getInstance().login(mSdkActivity, mLoginCallback);
                break;
            case 4:
                GooglePlusManager.getInstance().login(mSdkActivity, mLoginCallback);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 1010/1011 pair starts a guest login through LoginManager, and the result is still
        // passed to all three providers below.
        if (requestCode == 1010 && resultCode == 1011) {
            LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
        }
        TwitterManager.getInstance().onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructor calls login().
     */
    private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {
        @Override
        public void onSuccess(OAuthUser oAuthUser) {
            if(isSelfSingleLogin){
                LoginManager.getInstance().switchOauthRequest(mSdkActivity, oAuthUser);
            }else{
                LoginManager.getInstance().oauthRequest(mSdkActivity, oAuthUser);
            }            
        }

        @Override
        public void onFilure(String message) {
            ToastUtils.show(mSdkActivity, message);
            mSdkActivity.finish();
        }
    };
}
