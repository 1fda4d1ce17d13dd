/*
 * Runs a Google sign-in as soon as the page is created and hands the signed-in user to the upgrade
 * manager, which links it to the current account and is left to close this page. On failure, the
 * message is shown as a toast, the upgrade manager is told the link failed, and the page finishes
 * itself. Activity results are passed to the Google manager, because its sign-in completes through
 * this page's onActivityResult.
 */
package com.elvano.sdk.gtarcade;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeManager;

/**
 * 绑定 Google 账号: Google 登录后交给 UpgradeManager.oAuthUpgrade，由它结束本页
 */
public class OtherActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GooglePlusManager.getInstance().login(this, new LoginThirdCallback() {
            @Override
            public void onSuccess(OAuthUser user) {
                UpgradeManager.getInstance().oAuthUpgrade(OtherActivity.this, user);
            }

            @Override
            public void onFilure(String msg) {
                ToastUtils.show(OtherActivity.this, msg);
                UpgradeManager.getInstance().notifyLinkFailure(OtherActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this call, the Google sign-in started in onCreate would never reach either
        // callback.
        GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
