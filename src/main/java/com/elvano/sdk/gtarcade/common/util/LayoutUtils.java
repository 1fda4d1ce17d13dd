package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size helpers for the SDK screens.
 */
public class LayoutUtils {

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity follows the user's font size setting, not only the screen.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Width of the centre panel that sizes scale from (x / 600): 600 dp, or the screen width when
     * that is narrower.
     */
    public static int getLayoutWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 600 dp at density 2 is 1200 px, so on a 1080 px wide screen the panel is 1080
        // px.
        return Math.min(dpToPx(context, 600), metrics.widthPixels);
    }
}
