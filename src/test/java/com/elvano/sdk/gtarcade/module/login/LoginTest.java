/*
 * Drives the login screens end to end: guest login, e-mail login, account switching, third-party
 * sign-ins, closing and rotating screens, restoring an account queued for deletion, and a guest
 * login with no reachable server. Each test starts a flow through SdkManager and opens the
 * SdkActivity screens it starts, one at a time, with open. open also checks each screen's "model"
 * extra. The single LoginCallback writes into the shared result field, and tests wait on that
 * field. Saved accounts are read back from the database through DbHelper to check what a login
 * stored.
 */
package com.elvano.sdk.gtarcade.module.login;

import static com.elvano.sdk.gtarcade.module.account.Screens.click;
import static com.elvano.sdk.gtarcade.module.account.Screens.next;
import static com.elvano.sdk.gtarcade.module.account.Screens.shows;
import static com.elvano.sdk.gtarcade.module.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.common.util.DbHelper;
import com.elvano.sdk.gtarcade.common.view.BaseLayout;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.account.Screens;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.User;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AccountApi;
import standin.GameServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Activity game;
    /** The game's last login result: "success:<user id>", "failed:<msg>" or "cancel:<msg>". */
    private String result;
    /**
     * Each callback overwrites result. Tests therefore reset it to null before starting a second
     * flow, and then wait for it to become non-null again.
     */
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onSuccess(User user) {
            result = "success:" + user.getUserId();
        }

        @Override
        public void onFailed(String msg) {
            result = "failed:" + msg;
        }

        @Override
        public void onCancel(String msg) {
            result = "cancel:" + msg;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh game activity from Screens.game().
        game = Screens.game();
    }

    /** Opens the next SDK screen, which must be this model. */
    private static SdkActivity open(String model) {
        SdkActivity screen = Screens.open();
        // Fails at once when the flow opened a different screen than expected, for example the
        // verify screen where the login choices were due.
        assertEquals(model, screen.getIntent().getStringExtra("model"));
        return screen;
    }

    private List<Account> accounts() throws Exception {
        // Reads every Account row saved for the game's context, so tests can count stored accounts
        // and check their type and user name.
        return DbHelper.getInstance().getDbUtils(game).findAll(Account.class);
    }

    /** The e-mail login form, opened from the login choices. */
    private SdkActivity emailForm() {
        SdkManager.getInstance().login(game, callback);
        // login first opens the choices screen. Clicking the GTarcade button there leads to the
        // e-mail form, which is returned before anything is typed.
        click(open(Constants.LOGIN_MODEL_NEW), "Log in with GTarcade");
        return open(Constants.GTARCADE_LOGIN_MODEL_NEW);
    }

    @Test
    public void guestLoginRegistersOnceThenVerifiesTheSavedSession() throws Exception {
        SdkManager.getInstance().guestLogin(game, callback);
        Wait.until(() -> result != null);
        List<Account> saved = accounts();
        assertEquals(1, saved.size());
        // A guest login stores an account of type 0, and the success result carries that account's
        // uuid as the user id.
        assertEquals(0, saved.get(0).getType());
        assertEquals("success:" + saved.get(0).getUuid(), result);
        String first = result;

        result = null;
        // With a guest session already saved, a second guest login opens the verify screen instead
        // of registering again, so the saved account count stays at 1.
        SdkManager.getInstance().guestLogin(game, callback);
        SdkActivity verify = open(Constants.VERIFY_MODEL);
        Wait.until(() -> result != null);
        assertEquals(first, result);
        assertTrue(verify.isFinishing());
        assertEquals(1, accounts().size());
    }

    @Test
    public void emailLoginShowsARefusalAndLogsInWithTheRightPassword() throws Exception {
        AccountApi.addAccount("player@example.com", "secret123");
        SdkActivity form = emailForm();
        type(form, "player@example.com", "wrong123");
        click(form, "Log in");
        Wait.until(() -> shows(form, "The password entered is incorrect."));
        assertNull(result);

        type(form, "player@example.com", "secret123");
        click(form, "Log in");
        Wait.until(() -> result != null);
        assertTrue(result.startsWith("success:"));
        assertTrue(form.isFinishing());
        assertEquals("player@example.com", accounts().get(0).getUsername());
    }

    @Test
    public void switchAccountOffersTheLastAccountAndAddAccountOpensTheChoices() throws Exception {
        SdkManager.getInstance().guestLogin(game, callback);
        Wait.until(() -> result != null);
        result = null;

        SdkManager.getInstance().login(game, callback);
        // next() returns the started intent without building the screen, so the screen can be
        // created by hand below.
        Intent intent = next();
        assertEquals(Constants.VERIFY_MODEL, intent.getStringExtra("model"));
        // only created (not shown): the verify it posts has not run yet, so the switch button still works
        SdkActivity verify = Robolectric.buildActivity(SdkActivity.class, intent).create().get();
        // Clicks every TextView on the verify screen whose text is exactly "Switch account".
        for (TextView view : Screens.views(verify.getWindow().getDecorView(), TextView.class)) {
            if ("Switch account".contentEquals(view.getText())) {
                view.performClick();
            }
        }
        // Switching leads to the history screen, which lists the saved guest account's user name.
        SdkActivity history = open(Constants.SECONDARY_LOGIN_MODEL);
        assertTrue(shows(history, accounts().get(0).getUsername()));

        click(history, "Add account");
        open(Constants.LOGIN_MODEL_NEW);
        assertTrue(history.isFinishing());
        // Neither switching nor adding an account reports anything to the game.
        assertNull(result);
    }

    @Test
    public void thirdPartySignInsFailAndAreShown() throws Exception {
        SdkManager.getInstance().login(game, callback);
        SdkActivity choices = open(Constants.LOGIN_MODEL_NEW);
        for (String choice : new String[] {"Log in with Facebook", "Log in with Twitter", "Log in with Google"}) {
            // The toast record is reset for each choice, so the wait below sees this choice's
            // toast and not the one left by the previous choice.
            ShadowToast.reset();
            click(choices, choice);
            SdkActivity oauth = open(Constants.LOGIN_OAUTH_MODEL);
            if (choice.endsWith("Google")) {
                // no Play services: the sign-in screen comes back without an account
                Intent signIn = shadowOf(oauth).getNextStartedActivityForResult().intent;
                shadowOf(oauth).receiveResult(signIn, Activity.RESULT_CANCELED, null);
            }
            // Each provider fails: the oauth screen finishes, a toast appears and no result
            // reaches the game.
            Wait.until(() -> ShadowToast.getLatestToast() != null);
            assertTrue(oauth.isFinishing());
            assertNull(result);
        }
        // The latest toast is Google's, the last choice in the loop; the choices screen stays open
        // so the user can try again.
        assertEquals("Login failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(choices.isFinishing());
    }

    @Test
    public void closingLoginScreensTellsTheGameButRotatingDoesNot() throws Exception {
        SdkManager.getInstance().login(game, callback);
        SdkActivity choices = open(Constants.LOGIN_MODEL_NEW);
        // a rotation keeps the screen: the game hears nothing
        Screens.rotate(choices);
        assertNull(result);
        BaseLayout layout = (BaseLayout) ((ViewGroup) choices.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the title bar is the close control; clicking it counts as a user
        // cancel, reported with the screen's name.
        layout.getTitle().getChildAt(1).performClick();
        assertEquals("cancel:登录页", result);
        assertTrue(choices.isFinishing());

        // closed by the system, not by the user: a failure
        result = null;
        SdkManager.getInstance().login(game, callback);
        // Screens.close ends the screen without any user action, and that is reported through
        // onFailed rather than onCancel, with a different message.
        Screens.close(open(Constants.LOGIN_MODEL_NEW));
        assertEquals("failed:异常关闭 登录页", result);
    }

    @Test
    public void accountWaitingForDeletionIsRestoredOnRequest() throws Exception {
        AccountApi.addAccount("leaving@example.com", "secret123");
        // The deletion time is in epoch seconds: now plus 3 days (259200 s) plus 600 s. The extra
        // 600 s keeps the remaining time above three whole days while the test runs, which matches
        // the "3 days" text expected below.
        AccountApi.deleteAccount("leaving@example.com", String.valueOf(System.currentTimeMillis() / 1000 + 3 * 86400 + 600));
        SdkActivity form = emailForm();
        type(form, "leaving@example.com", "secret123");
        click(form, "Log in");
        // Logging in to an account queued for deletion opens the deletion screen instead of
        // reporting success; the game hears nothing until "Revoke deletion" is clicked.
        SdkActivity deleting = open(Constants.ACCOUNT_DELETE_MODEL);
        assertTrue(form.isFinishing());
        assertTrue(shows(deleting, "This account is waiting to be deleted.\nIt will be deleted in 3 days.\n"
                + "After that the account cannot be recovered."));
        assertNull(result);

        click(deleting, "Revoke deletion");
        Wait.until(() -> result != null);
        assertTrue(result.startsWith("success:"));
        assertEquals("leaving@example.com", accounts().get(0).getUsername());
    }

    @Test
    public void guestLoginWithoutServerFails() throws Exception {
        int closed;
        // Binding port 0 on the loopback address picks a free port. Closing the socket leaves
        // nothing listening on that port, so requests sent there fail to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        // The GameServer.SETTING system property points the SDK at the closed port.
        System.setProperty(GameServer.SETTING, "http://127.0.0.1:" + closed);
        try {
            SdkManager.getInstance().guestLogin(game, callback);
            Wait.until(() -> result != null);
            assertEquals("failed:Network error, please check your connection.", result);
            // A guest login that failed stores no account.
            assertTrue(accounts().isEmpty());
        } finally {
            // The finally block makes GameServer.start() run after this test whether or not its
            // assertions pass.
            GameServer.start();
        }
    }
}
