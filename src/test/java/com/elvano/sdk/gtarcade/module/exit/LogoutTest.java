/*
 * Checks that a logout request opens a confirmation screen and that its two buttons end
 * differently. Confirm clears the saved sessionId and the logged-in account and reports success.
 * Cancel reports a failure with code 0 and a message. One callback is used for both rounds and
 * writes to one results list, so the last assertion checks both outcomes in the order they came.
 */
package com.elvano.sdk.gtarcade.module.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.account.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void confirmLogsOutAndCancelFails() {
        // A plain Robolectric activity takes the game's place; the preferences and the logout call
        // both use it as their context.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        LogoutCallback callback = new LogoutCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
        // A session and an account are seeded first so the Confirm path has something to clear;
        // the assertions after the click check that both are gone.
        PreferenceTools.saveString(game, "sessionId", "s1");
        SdkConfig.getInstance().setLoginAccount(new Account());

        SdkManager.getInstance().logout(game, callback);
        SdkActivity screen = Screens.open();
        Screens.click(screen, "Confirm");
        assertTrue(screen.isFinishing());
        Screens.close(screen);
        // After Confirm the sessionId reads back as an empty string rather than "s1".
        assertEquals("", PreferenceTools.getString(game, "sessionId"));
        assertNull(SdkConfig.getInstance().getAccount());
        assertEquals(List.of("success"), results);

        // No new session is seeded before this round, so the Cancel path is checked only through
        // the callback it fires.
        SdkManager.getInstance().logout(game, callback);
        screen = Screens.open();
        Screens.click(screen, "Cancel");
        assertTrue(screen.isFinishing());
        Screens.close(screen);
        // The failure is recorded as its code 0 and its message joined by a space, after the
        // earlier success.
        assertEquals(List.of("success", "0 注销失败"), results);
    }
}
