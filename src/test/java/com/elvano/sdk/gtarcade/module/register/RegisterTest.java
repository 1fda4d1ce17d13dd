/*
 * Exercises the sign-up page that RegisterManager opens: the local form checks, an address that is
 * already taken, a successful registration, the link back to login, and the captcha image.
 * register itself is given null, so its outcome is read from the LoginCallback set on
 * LoginManager. The captcha answer is looked up in BindApi by the key the captcha view holds,
 * which lets a test enter the right code without reading the image.
 */
package com.elvano.sdk.gtarcade.module.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.common.view.CaptchaLayoutNew;
import com.elvano.sdk.gtarcade.module.account.Screens;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.login.GtarcadeLoginModelNew;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.AccountApi;
import standin.BindApi;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registersNewAddressAndLogsIn() throws Exception {
        Activity game = Screens.game();
        AccountApi.addAccount("taken@example.com", "secret1");
        List<String> results = new ArrayList<>();
        // The callback is set on LoginManager before register starts; the registration outcome
        // arrives here.
        LoginManager.getInstance().setLoginCallback(new LoginCallback() {
            public void onSuccess(User user) { results.add("ok " + user.getUsername()); }
            public void onFailed(String msg) { results.add("failed " + msg); }
            public void onCancel(String msg) { results.add("cancel " + msg); }
        });
        RegisterManager.getInstance().register(game, null);
        SdkActivity page = Screens.open();
        CaptchaLayoutNew captcha = Screens.view(page, CaptchaLayoutNew.class, 0);
        // The captcha key is set asynchronously, and BindApi can only give the code once the key
        // is known.
        Wait.until(() -> captcha.getCaptchaKey() != null);
        String code = BindApi.captchaCode(captcha.getCaptchaKey());
        Screens.view(page, CheckBox.class, 0).setChecked(true);

        // The first value is empty, so the e-mail field stays blank; Sign up then stops at a local
        // check that shows a toast and opens no dialog.
        Screens.type(page, "", "secret12", code);
        Screens.click(page, "Sign up");
        assertEquals("Enter your email", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Only the first field is typed again; the password and captcha code from the earlier type
        // call stay in place.
        Screens.type(page, "taken@example.com");
        Screens.click(page, "Sign up");
        // A taken address is reported as text on the page, and no callback fires.
        Wait.until(() -> Screens.shows(page, "The account entered already exists."));

        Screens.type(page, "new@example.com");
        Screens.click(page, "Sign up");
        Wait.until(() -> !results.isEmpty());
        // Exactly one callback result, a success whose user name is the new address.
        assertEquals("[ok new@example.com]", results.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void logInLinkGoesBackToTheLoginPage() throws Exception {
        RegisterManager.getInstance().register(Screens.game(), null);
        SdkActivity page = Screens.open();
        assertTrue(Screens.shows(page, "Already have an account?"));
        Screens.click(page, "Log in");
        // The "Log in" link opens the GtarcadeLoginModelNew screen and finishes the sign-up page.
        assertEquals(GtarcadeLoginModelNew.class.getName(), Screens.next().getStringExtra("model"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void captchaLoadsAndRefreshReplacesIt() throws Exception {
        RegisterManager.getInstance().register(Screens.game(), null);
        SdkActivity page = Screens.open();
        CaptchaLayoutNew captcha = Screens.view(page, CaptchaLayoutNew.class, 0);
        ImageView image = Screens.views(captcha, ImageView.class).get(0);
        // The captcha image loads asynchronously, so the test waits for the drawable before
        // reading it.
        Wait.until(() -> image.getDrawable() != null);
        Drawable first = image.getDrawable();
        String key = captcha.getCaptchaKey();
        assertNotNull(BindApi.captchaCode(key));
        // The captcha bitmap that loads is 60 pixels wide.
        assertEquals(60, ((BitmapDrawable) first).getBitmap().getWidth());

        // Clicking the image fetches a new captcha. Afterwards the old key no longer has a code in
        // BindApi and the new key does.
        image.performClick();
        Wait.until(() -> image.getDrawable() != first);
        assertNotEquals(key, captcha.getCaptchaKey());
        assertNull(BindApi.captchaCode(key));
        assertNotNull(BindApi.captchaCode(captcha.getCaptchaKey()));
    }
}
