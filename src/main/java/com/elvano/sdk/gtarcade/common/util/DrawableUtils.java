package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Loads the SDK images by their drawable resource name.
 */
public class DrawableUtils {

    /**
     * @return the drawable named name, or null when the app has none of that name
     */
    public static Drawable getDrawable(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, which becomes null here.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    /**
     * State list: pressed shows the pressed image, every other state the normal one.
     */
    public static Drawable newSelector(Context context, String normal, String pressed) {
        StateListDrawable selector = new StateListDrawable();
        // A StateListDrawable uses the first matching state, and the empty set matches everything,
        // so pressed must be added first.
        selector.addState(new int[] { android.R.attr.state_pressed }, getDrawable(context, pressed));
        selector.addState(new int[] {}, getDrawable(context, normal));
        return selector;
    }
}
