/*
 * Checks MainActivity's start screen under Robolectric. It looks at which of the login, video and
 * text panels are visible, which lines appear under the mellerel and SGAME log tags, which events
 * AdvertTracker records, and which intents the buttons start. GameServer is started before each
 * test, and each test launches a fresh activity. Tests that click login first wait for the
 * mellerel init line. Event counts are taken before launch and compared after, rather than
 * assuming an empty event list.
 */
package com.prinodor.gamemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.DbHelper;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.mellerel.framework.advert.AdvertTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;


import java.util.List;
import java.util.Map;

import standin.GameServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        GameServer.start();
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Counts recorded events whose event_id equals id.
     */
    private static long tracked(String id) {
        return AdvertTracker.getEvents().stream().filter(e -> id.equals(e.get("event_id"))).count();
    }

    /**
     * Counts log lines under the tag whose message starts with text.
     */
    private static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(text)).count();
    }

    /**
     * Gives the view's visibility constant, compared with View.VISIBLE or View.GONE.
     */
    private static int shown(MainActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void startShowsLoginAndTracksOpenOnFirstLaunchOnly() {
        long before = tracked("ad_open");
        MainActivity a = launch();
        assertEquals(View.VISIBLE, shown(a, R.id.rr_login));
        assertEquals(View.GONE, shown(a, R.id.rr_text));
        // Init reports through the log, so the test waits for the first "初始化成功" line before
        // checking ad_open.
        Wait.until(() -> logged("mellerel", "初始化成功") == 1);
        assertEquals(before + 1, tracked("ad_open"));

        // A second launch logs init again but must add no ad_open event.
        launch();
        Wait.until(() -> logged("mellerel", "初始化成功") == 2);
        assertEquals(before + 1, tracked("ad_open"));
    }

    @Test
    public void guestLoginCreatesAGuestThenShowsTheVideoThroughARotation() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        Wait.until(() -> logged("mellerel", "初始化成功") == 1);

        // Once init is done, clicking login is expected to make a guest account. That means one
        // saved Account of type 0 and an ad_createrole event whose value ends in that account's
        // uuid.
        a.findViewById(R.id.tv_login).performClick();
        Wait.until(() -> shown(a, R.id.rr_login) == View.GONE);
        assertEquals(View.VISIBLE, shown(a, R.id.rr_video));
        List<Account> saved = DbHelper.getInstance().getDbUtils(a).findAll(Account.class);
        assertEquals(1, saved.size());
        assertEquals(0, saved.get(0).getType());
        assertTrue(AdvertTracker.getEvents().contains(
                Map.of("event_id", "ad_createrole", "event_value", "0060015_" + saved.get(0).getUuid())));

        Configuration landscape = new Configuration(a.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // assertSame expects the activity to survive the rotation as the same instance. The
        // visible panels must therefore stay as they were.
        controller.configurationChange(landscape);
        assertSame(a, controller.get());
        assertEquals(View.VISIBLE, shown(a, R.id.rr_video));
        assertEquals(View.GONE, shown(a, R.id.rr_login));
    }

    /** A platform plug-in that cannot start. */
    @Implements(className = "com.mellerel.forgoogle.GooglePayMellerelImpl")
    public static class ShadowBrokenPlugin {
        @Implementation
        protected static Object getInstance() {
            throw new IllegalStateException("plug-in cannot start");
        }
    }

    @Test
    @Config(shadows = ShadowBrokenPlugin.class, instrumentedPackages = "com.mellerel.forgoogle")
    public void initFailureKeepsLoginBlocked() {
        MainActivity a = launch();
        Wait.until(() -> logged("mellerel", "初始化失败") == 1);
        // After the failed init, the click only logs "游戏未初始化" under SGAME, and the login panel
        // stays visible.
        a.findViewById(R.id.tv_login).performClick();
        assertEquals(1, logged("SGAME", "游戏未初始化"));
        assertEquals(View.VISIBLE, shown(a, R.id.rr_login));
    }

    @Test
    public void skipAndCompletionShowTextAndReplayBringsVideoBack() {
        MainActivity a = launch();
        ShadowVideoView video = shadowOf((android.widget.VideoView) a.findViewById(R.id.vv));
        // Skip hides the video panel and the VideoView and shows the text panel with tips1.
        a.findViewById(R.id.tv_skip).performClick();
        assertEquals(View.GONE, shown(a, R.id.rr_video));
        assertEquals(View.GONE, shown(a, R.id.vv));
        assertEquals(View.VISIBLE, shown(a, R.id.rr_text));
        assertEquals(a.getString(R.string.tips1), ((TextView) a.findViewById(R.id.tv_text)).getText().toString());

        // Play brings the video and skip button back and is expected to start playback.
        a.findViewById(R.id.ll_play).performClick();
        assertEquals(View.VISIBLE, shown(a, R.id.rr_video));
        assertEquals(View.VISIBLE, shown(a, R.id.tv_skip));
        assertEquals(View.GONE, shown(a, R.id.rr_text));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Simulates the end of playback by calling the completion listener the activity
        // registered.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.GONE, shown(a, R.id.rr_video));
        assertEquals(View.VISIBLE, shown(a, R.id.rr_text));
    }

    @Test
    public void discordOpensInvite() {
        MainActivity a = launch();
        a.findViewById(R.id.ll_discord).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://discord.gg/example", intent.getDataString());
    }

    @Test
    public void questionnaireOpensSurveyInDeviceLanguage() {
        long before = tracked("ad_opensurvey");
        MainActivity a = launch();
        a.findViewById(R.id.tv_questionnaire).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // In the default locale lang_key is en-us, and data and ticket are fixed values.
        assertEquals("en-us", intent.getData().getQueryParameter("lang_key"));
        assertEquals("1852", intent.getData().getQueryParameter("data"));
        assertEquals("ticketString", intent.getData().getQueryParameter("ticket"));
        assertEquals(before + 1, tracked("ad_opensurvey"));

        // Qualifier "ko" switches the locale for later launches, and lang_key must then be kr-kr.
        RuntimeEnvironment.setQualifiers("ko");
        MainActivity korean = launch();
        korean.findViewById(R.id.tv_questionnaire).performClick();
        assertEquals("kr-kr", shadowOf(korean).getNextStartedActivity().getData().getQueryParameter("lang_key"));
    }
}
