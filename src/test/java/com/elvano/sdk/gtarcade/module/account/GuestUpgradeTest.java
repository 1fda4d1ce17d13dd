/*
 * Upgrades a guest account to a GTarcade email account through the tips, form and success screens
 * that SdkManager.guestUpgrade opens, with guest deletion on and an upgrade callback set. It
 * checks that the account in SdkConfig becomes type 1 with the new address, that the callback runs
 * once, and that the form finishes.
 */
package com.elvano.sdk.gtarcade.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.DbHelper;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class GuestUpgradeTest {

    @Test
    public void guestBecomesAnEmailAccount() throws Exception {
        Activity game = Screens.game();
        List<String> completed = new ArrayList<>();
        // The callback only adds to completed, so its contents count how often the upgrade was
        // reported.
        SdkManager.getInstance().getConfig().setGuestUpgradeCallback(() -> completed.add("completed"));
        // Guest deletion is switched on before the guest logs in.
        SdkManager.getInstance().getConfig().setIsdeleteGuest(true);
        LoginManager.getInstance().guestLogin(game, false, null);
        Wait.until(() -> SdkConfig.getInstance().getAccount() != null);
        SdkManager.getInstance().guestUpgrade(game);

        SdkActivity tips = Screens.open();
        // the guest is only removed once an upgrade is done, not when the prompt opens
        assertEquals(1, DbHelper.getInstance().getDbUtils(game).findAll(Account.class).size());
        // The tips screen offers account kinds; the "GTarcade" entry leads to the email form.
        Screens.click(tips, "GTarcade");
        SdkActivity form = Screens.open();
        // Address and password go into the first two fields, and the first check box is ticked
        // before Next.
        Screens.type(form, "gus@example.com", "secret12");
        Screens.view(form, CheckBox.class, 0).setChecked(true);
        Screens.click(form, "Next");

        SdkActivity success = Screens.open();
        // The success screen names the new address after the GTarcade label.
        assertTrue(Screens.shows(success, "GTarcade: gus@example.com"));
        Account account = SdkConfig.getInstance().getAccount();
        assertEquals(1, account.getType());
        assertEquals("gus@example.com", account.getUsername());
        assertEquals("[completed]", completed.toString());
        // The form is finishing once the success screen has opened.
        assertTrue(form.isFinishing());
    }
}
