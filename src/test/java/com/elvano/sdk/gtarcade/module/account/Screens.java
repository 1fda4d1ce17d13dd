package com.elvano.sdk.gtarcade.module.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.EditText;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.GameServer;
import standin.Wait;

/** The game's activity with the SDK set up, and the SDK screens the code starts. */
public final class Screens {

    /**
     * Holds the controller of each screen opened here, so close() and rotate() can drive its
     * lifecycle. A screen not opened through open() is not in the map.
     */
    private static final Map<Activity, ActivityController<SdkActivity>> SCREENS = new HashMap<>();

    private Screens() {
    }

    /**
     * Starts the server and clears the logged-in account before init. SdkConfig outlives a test,
     * so each test begins logged out.
     */
    public static Activity game() throws Exception {
        GameServer.start();
        SdkConfig.getInstance().setLoginAccount(null);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig config = new GameConfig();
        config.setAppId("1001");
        SdkManager.getInstance().init(game, config, () -> { });
        return game;
    }

    /** The next activity the code started, once it has started one. */
    public static Intent next() {
        // peekNextStartedActivity only waits without consuming. getNextStartedActivity then
        // removes the intent, so each started activity is handed out once.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Wait.until(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Opens the next SDK screen the code started. */
    public static SdkActivity open() {
        return open(next());
    }

    public static SdkActivity open(Intent intent) {
        // setup() takes the screen through create, start and resume.
        ActivityController<SdkActivity> screen = Robolectric.buildActivity(SdkActivity.class, intent).setup();
        SCREENS.put(screen.get(), screen);
        return screen.get();
    }

    /** Closes a screen as the system does once it is finished. */
    public static void close(Activity screen) {
        // The entry is removed so destroyed screens are not kept. Closing a screen not opened here
        // throws NullPointerException.
        SCREENS.remove(screen).pause().stop().destroy();
    }

    /** Turns a screen to landscape, as the system does when the device is rotated. */
    public static void rotate(Activity screen) {
        // Works on a copy so the screen's current configuration is not changed in place.
        Configuration landscape = new Configuration(screen.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        SCREENS.get(screen).configurationChange(landscape);
    }

    /**
     * Collects depth-first, root before children, and index in view() counts in this order.
     */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    public static <T extends View> T view(Activity screen, Class<T> type, int index) {
        return views(screen.getWindow().getDecorView(), type).get(index);
    }

    public static void type(Activity screen, String... texts) {
        for (int i = 0; i < texts.length; i++) {
            // The i-th text goes into the i-th EditText. More texts than fields throws
            // IndexOutOfBoundsException.
            view(screen, EditText.class, i).setText(texts[i]);
        }
    }

    /** Whether a shown view has this text. */
    public static boolean shows(Activity screen, String text) {
        return label(screen, text) != null;
    }

    /** Clicks the shown view with this text (or the button it is the label of). */
    public static void click(Activity screen, String text) {
        View view = label(screen, text);
        // Climbs from the label to its nearest ancestor that has a click listener.
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("nothing to click: " + text);
        }
        view.performClick();
    }

    /** The request a WebView hands its client: for the page itself (main frame) or a part of it. */
    public static WebResourceRequest request(String url, boolean mainFrame) {
        // Every call other than isForMainFrame gets the Uri back, so only isForMainFrame and
        // getUrl may be used on it.
        return (WebResourceRequest) Proxy.newProxyInstance(Screens.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : Uri.parse(url));
    }

    private static View label(Activity screen, String text) {
        for (TextView view : views(screen.getWindow().getDecorView(), TextView.class)) {
            // Only shown views count, and the text must match exactly. The first match in view
            // order wins.
            if (view.isShown() && text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }
}
