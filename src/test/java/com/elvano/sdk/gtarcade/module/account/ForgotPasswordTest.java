/*
 * Walks the forgot-password screen of ForgotpswManager: it opens with the given address filled in,
 * sends a reset request, counts down on the send button, and on back returns to the screen named
 * by from.
 */
package com.elvano.sdk.gtarcade.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.account.forgotpsw.ForgotpswManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.AccountApi;
import standin.BindApi;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void sendsResetAndCountsDownThenGoesBack() throws Exception {
        AccountApi.addAccount("ann@example.com", "secret1");
        // Full class name of the screen to go back to; it returns as the model extra of the back
        // intent.
        String from = "com.elvano.sdk.gtarcade.module.login.SecondaryGtaLoginModel";
        ForgotpswManager.getInstance().forgotPassword(Screens.game(), from, "ann@example.com");
        SdkActivity page = Screens.open();
        assertEquals("ann@example.com", Screens.view(page, EditText.class, 0).getText().toString());

        Screens.click(page, "Send");
        // The reset request reaches BindApi asynchronously, so the test polls until the address is
        // recorded.
        Wait.until(() -> BindApi.RESET_REQUESTS.contains("ann@example.com"));
        // Advancing the main looper by one second runs one countdown tick: the button then reads
        // 59s and takes no clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Button send = Screens.view(page, Button.class, 0);
        assertEquals("59s", send.getText().toString());
        assertFalse(send.isClickable());

        // Back starts the model screen with the address as its parameter extra and finishes this
        // page.
        page.onBackPressed();
        Intent back = Screens.next();
        assertEquals(from, back.getStringExtra("model"));
        assertEquals("ann@example.com", back.getStringExtra("parameter"));
        assertTrue(page.isFinishing());
    }
}
