/*
 * Runs SdkManager.init against GameServer and checks what the configuration answer leaves in
 * SdkConfig and in saved preferences, once online and once with the server unreachable. init
 * reports completion through its callback before that answer is in, so each test then polls with
 * Wait.until until SdkConfig shows the expected values.
 */
package com.elvano.sdk.gtarcade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.response.HttpHostDns;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;
import standin.GameServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    /**
     * Text of the loopback address, used both as an EU client and as the DNS value each host must
     * resolve to.
     */
    private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();

    /**
     * Returns whether the completion callback had already run by the time init returned; the
     * one-element array lets the lambda set a flag this method then reads.
     */
    private boolean init(Activity activity) {
        GameConfig config = new GameConfig();
        config.setAppId("1001");
        boolean[] completed = {false};
        SdkManager.getInstance().init(activity, config, () -> completed[0] = true);
        return completed[0];
    }

    private static String protocol() {
        SdkConfig config = SdkConfig.getInstance();
        // Null until a registration protocol config is loaded, so polling before the answer
        // arrives doesn't throw.
        return config.getRegisterProtocalConfig() == null ? null : config.getRegisterProtocalConfig().getValue();
    }

    @Test
    public void initLoadsConfigCountryAndHosts() throws Exception {
        GameServer.start();
        // The loopback address is registered with AccountApi.EU_CLIENTS before init, and the wait
        // below expects the EU country to come back as "1".
        AccountApi.EU_CLIENTS.add(LOOPBACK);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(init(activity));
        // SdkConfig outlives a test, so the saved config shows that this init's answer has come
        Wait.until(() -> PreferenceTools.getString(activity, "gtarcade_config").contains("app_id=1001")
                && "https://user.gamesvc.example/agreement?app_id=1001".equals(protocol())
                && "1".equals(SdkConfig.getInstance().getEuCountry())
                && SdkConfig.getInstance().getHostDNS().size() == 4);
        // getConfig hands back the config with the app id given to init.
        assertEquals(SdkManager.getInstance().getConfig().getAppId(), "1001");
        // All four hosts must be under gamesvc.example and resolve to the loopback address.
        for (HttpHostDns dns : SdkConfig.getInstance().getHostDNS()) {
            assertTrue(dns.getHost().endsWith(".gamesvc.example"));
            assertEquals(LOOPBACK, dns.getDns());
        }
    }

    @Test
    public void offlineInitUsesSavedThenBundledConfig() throws Exception {
        int closed;
        // Binding port 0 gets a free port from the system; closing the socket leaves that port
        // with nothing listening, so the config request fails to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        // The GameServer.SETTING system property points the config request at that closed port.
        System.setProperty(GameServer.SETTING, "http://" + LOOPBACK + ":" + closed);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // A saved config whose register_protocal value is "saved" is what the offline init
            // falls back to first.
            PreferenceTools.saveString(activity, "gtarcade_config",
                    "{\"status\":200,\"data\":[{\"key\":\"register_protocal\",\"value\":\"saved\"}]}");
            assertTrue(init(activity));
            Wait.until(() -> "saved".equals(protocol()));

            // With the saved config emptied, the offline init has to use the bundled config, whose
            // protocol is the agreement URL without an app id; the check on restore?lang=%s shows
            // the bundled text is then saved.
            PreferenceTools.saveString(activity, "gtarcade_config", "");
            init(activity);
            Wait.until(() -> "https://user.gamesvc.example/agreement".equals(protocol()));
            assertTrue(PreferenceTools.getString(activity, "gtarcade_config").contains("restore?lang=%s"));
        } finally {
            // Runs even when an assertion fails, so GameServer is started again for later tests.
            GameServer.start();
        }
    }
}
