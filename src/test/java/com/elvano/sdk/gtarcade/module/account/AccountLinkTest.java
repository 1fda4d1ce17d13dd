/*
 * Drives SdkManager.accountLink with link types 1 to 4 from a guest session and records every
 * callback answer as text in results. Types 2 and 3 fail without a screen to work through. Type 4
 * fails when the sign-in screen it leads to is cancelled. Type 1 goes through the email form and
 * reports success only once the success screen is closed.
 */
package com.elvano.sdk.gtarcade.module.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.elvano.sdk.gtarcade.OtherActivity;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AccountLinkCallback;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class AccountLinkTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Failures are kept as code, space and message, so a failure shows as "-1 " followed by the
     * message text.
     */
    private final AccountLinkCallback callback = new AccountLinkCallback() {
        public void onSuccess() { results.add("linked"); }
        public void onFailed(int code, String msg) { results.add(code + " " + msg); }
    };

    @Test
    public void linksByType() throws Exception {
        Activity game = Screens.game();
        // The links start from a guest account, whose login is awaited before any link call.
        LoginManager.getInstance().guestLogin(game, false, null);
        Wait.until(() -> SdkConfig.getInstance().getAccount() != null);
        String failed = "-1 Something went wrong, please try again.";

        SdkManager.getInstance().accountLink(game, 2, callback);
        // Types 2 and 3 answer asynchronously, so each is awaited by counting answers before the
        // next call.
        Wait.until(() -> results.size() == 1);
        SdkManager.getInstance().accountLink(game, 3, callback);
        Wait.until(() -> results.size() == 2);
        SdkManager.getInstance().accountLink(game, 4, callback);
        // Type 4 starts OtherActivity; built from that intent, it starts the sign-in screen, whose
        // result is fed back as RESULT_CANCELED.
        OtherActivity google = Robolectric.buildActivity(OtherActivity.class, Screens.next()).setup().get();
        Intent signIn = Screens.next();
        shadowOf(google).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        // All three answers are the same -1 failure, in call order.
        assertEquals(List.of(failed, failed, failed), results);

        SdkManager.getInstance().accountLink(game, 1, callback);
        SdkActivity form = Screens.open();
        Screens.type(form, "lin@example.com", "secret12");
        Screens.view(form, CheckBox.class, 0).setChecked(true);
        // Email and password go into the first two fields and the first check box is ticked before
        // Next.
        Screens.click(form, "Next");
        SdkActivity success = Screens.open();
        // The success screen is up but the callback hasn't answered yet; closing it delivers
        // "linked" as the fourth answer.
        assertEquals(3, results.size());
        Screens.close(success);
        assertEquals("linked", results.get(3));
    }
}
