package com.elvano.sdk.gtarcade.module.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.SdkActivity;

import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens the SDK screens an activity starts and finds their views. */
public final class Screens {

    private Screens() {
    }

    public static ActivityController<SdkActivity> open(Intent intent) {
        return Robolectric.buildActivity(SdkActivity.class, intent).setup();
    }

    public static ActivityController<SdkActivity> open(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** The first view of the type (with this text, when text is given) under the activity's window. */
    public static <T extends View> T find(Activity activity, Class<T> type, String text) {
        return find(activity.getWindow().getDecorView(), type, text);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null
                || view instanceof TextView && text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void click(Activity activity, String text) {
        find(activity, TextView.class, text).performClick();
    }

    /** The page request a WebView hands its client (only the URL is read). */
    public static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(Screens.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }
}
