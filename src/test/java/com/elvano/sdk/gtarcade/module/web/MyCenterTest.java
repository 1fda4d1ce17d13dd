/*
 * Checks the personal centre web page: the URL the SDK loads, the signature on it, how links are
 * routed and what the page's JavaScript bridge does. The ticket query parameter must equal
 * Tools.getSign over sequence, app_id and sessionId with the saved sessionKey, so the test
 * rebuilds that signature from the loaded URL. The bridge named sdkAndroid then upgrades the guest
 * account in place and logs out, which fires the callback, clears the account and the session key
 * and closes the screen.
 */
package com.elvano.sdk.gtarcade.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.account.Screens;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.exit.LogoutCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {

    @Test
    public void personalCentreIsSignedLogsOutAndCloses() throws Exception {
        Activity game = Screens.game();
        // sessionKey "k1" is the signing key the ticket is checked against below; sessionId "s1"
        // is one of the signed values.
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
                // Any logout failure fails the test at once with the failure message.
                throw new AssertionError(msg);
            }
        };

        SdkManager.getInstance().personalCenter(game, callback);
        SdkActivity screen = Screens.open();
        WebView web = Screens.view(screen, WebView.class, 0);
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // With its query removed, the loaded URL must be the centre's base address.
        assertEquals("https://user.gamesvc.example/center", url.buildUpon().clearQuery().toString());
        RequestParams signed = new RequestParams();
        // The three signed parameters take their values from the loaded URL itself, so only the
        // ticket is compared and the other values are not checked here.
        for (String name : new String[] {"sequence", "app_id", "sessionId"}) {
            signed.addBodyParameter(name, url.getQueryParameter(name));
        }
        assertEquals("1001", url.getQueryParameter("app_id"));
        assertEquals(Tools.getSign(signed, "k1"), url.getQueryParameter("ticket"));

        // links stay on the centre's own site; another site opens in the browser, away from the page's js bridge
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true means the WebView does not load the link itself; the screen starts an
        // ACTION_VIEW intent for it instead.
        assertTrue(client.shouldOverrideUrlLoading(web, Screens.request("https://ads.example/offer", true)));
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        // A link on the centre's own site is loaded into the same WebView.
        client.shouldOverrideUrlLoading(web, Screens.request("https://user.gamesvc.example/center/password", true));
        assertEquals("https://user.gamesvc.example/center/password", shadowOf(web).getLastLoadedUrl());

        MyCenterModel.JSInterface page = (MyCenterModel.JSInterface) shadowOf(web).getJavascriptInterface("sdkAndroid");
        // The Account object handed to SdkConfig is changed in place: its user name becomes the
        // new address and its type becomes 1.
        page.guestUpgradeGtaSuccess("new@mail.example", "secret");
        assertEquals("new@mail.example", account.getUsername());
        assertEquals(1, account.getType());
        // logout through the bridge runs the whole logout: the callback fires, the account and
        // sessionKey are cleared and the screen finishes.
        page.logout();
        assertTrue(loggedOut[0]);
        assertNull(SdkConfig.getInstance().getAccount());
        assertEquals("", PreferenceTools.getString(game, "sessionKey"));
        assertTrue(screen.isFinishing());
    }
}
