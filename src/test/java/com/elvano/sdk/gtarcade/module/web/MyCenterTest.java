package com.elvano.sdk.gtarcade.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.exit.LogoutCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {

    @Test
    public void personalCentreIsSignedLogsOutAndCloses() throws Exception {
        GameServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig config = new GameConfig();
        config.setAppId("1001");
        SdkManager.getInstance().init(game, config, () -> { });
        PreferenceTools.saveString(game, "sessionId", "s1");
        PreferenceTools.saveString(game, "sessionKey", "k1");
        Account account = new Account();
        SdkConfig.getInstance().setLoginAccount(account);
        boolean[] loggedOut = {false};
        LogoutCallback callback = new LogoutCallback() {
            @Override
            public void onSuccess() {
                loggedOut[0] = true;
            }

            @Override
            public void onFailed(int code, String msg) {
                throw new AssertionError(msg);
            }
        };

        SdkManager.getInstance().personalCenter(game, callback);
        ActivityController<SdkActivity> screen = Screens.open(game);
        WebView web = Screens.find(screen.get(), WebView.class, null);
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("https://user.gamesvc.example/center", url.buildUpon().clearQuery().toString());
        RequestParams signed = new RequestParams();
        for (String name : new String[] {"sequence", "app_id", "sessionId"}) {
            signed.addBodyParameter(name, url.getQueryParameter(name));
        }
        assertEquals("1001", url.getQueryParameter("app_id"));
        assertEquals(Tools.getSign(signed, "k1"), url.getQueryParameter("ticket"));

        MyCenterModel.JSInterface page = (MyCenterModel.JSInterface) shadowOf(web).getJavascriptInterface("sdkAndroid");
        page.guestUpgradeGtaSuccess("new@mail.example", "secret");
        assertEquals("new@mail.example", account.getUsername());
        assertEquals(1, account.getType());
        page.logout();
        assertTrue(loggedOut[0]);
        assertNull(SdkConfig.getInstance().getAccount());
        assertEquals("", PreferenceTools.getString(game, "sessionKey"));
        assertTrue(screen.get().isFinishing());
    }
}
