/*
 * Checks SdkManager.bindEmail for a logged-in GTarcade account through the address page, the code
 * page and the done page, and the failure answer when the address page is closed. The callback's
 * answers are recorded as "ok email msg" strings, so null fields read as "null".
 */
package com.elvano.sdk.gtarcade.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.AccountApi;
import standin.BindApi;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class BindEmailTest {

    @Test
    public void bindsTheAddressWithTheSentCode() throws Exception {
        Activity game = Screens.game();
        // The account is created on AccountApi first, then logged in with the same address and
        // password.
        AccountApi.addAccount("bob@example.com", "secret1");
        LoginManager.getInstance().gtarcadeLogin(game, "bob@example.com", "secret1", null);
        Wait.until(() -> SdkConfig.getInstance().getAccount() != null);
        List<String> results = new ArrayList<>();
        SdkManager.getInstance().bindEmail(game, (ok, email, msg) -> results.add(ok + " " + email + " " + msg));
        SdkActivity page = Screens.open();
        Screens.type(page, "bob.safe@example.com");
        // A valid address moves on to the code page and finishes the address page.
        Screens.click(page, "Next");

        SdkActivity codePage = Screens.open();
        assertTrue(page.isFinishing());
        // A wrong code keeps the code page open; the wait polls until the error toast appears.
        Screens.type(codePage, "12345x");
        Screens.click(codePage, "Confirm");
        Wait.until(() -> "The verification code is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        // BindApi.sentCode returns the code sent to that address, which the second Confirm
        // accepts.
        Screens.type(codePage, BindApi.sentCode("bob.safe@example.com"));
        Screens.click(codePage, "Confirm");
        SdkActivity done = Screens.open();
        assertTrue(Screens.shows(done, "Your security email is bob.safe@example.com"));
        // One answer so far: success, the bound address, and a null message.
        assertEquals("[true bob.safe@example.com null]", results.toString());

        // With the address already bound, a second call opens the done page directly and answers
        // the callback again, making two answers.
        SdkManager.getInstance().bindEmail(game, (ok, email, msg) -> results.add(ok + " " + email + " " + msg));
        assertTrue(Screens.shows(Screens.open(), "Your security email is bob.safe@example.com"));
        assertEquals(2, results.size());
    }

    @Test
    public void closingTheBindPageAnswersFailure() throws Exception {
        Activity game = Screens.game();
        AccountApi.addAccount("cal@example.com", "secret1");
        LoginManager.getInstance().gtarcadeLogin(game, "cal@example.com", "secret1", null);
        Wait.until(() -> SdkConfig.getInstance().getAccount() != null);
        List<String> results = new ArrayList<>();
        SdkManager.getInstance().bindEmail(game, (ok, email, msg) -> results.add(ok + " " + email + " " + msg));
        SdkActivity page = Screens.open();
        // An invalid address stays on the page and shows the "Enter your email" toast.
        Screens.type(page, "not an address");
        Screens.click(page, "Next");
        assertEquals("Enter your email", ShadowToast.getTextOfLatestToast());
        // Finishing and closing the page answers false with a null email and the message cancel.
        page.finish();
        Screens.close(page);
        assertEquals("[false null cancel]", results.toString());
    }
}
