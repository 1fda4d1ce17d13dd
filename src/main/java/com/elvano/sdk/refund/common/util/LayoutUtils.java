/*
 * Converts dp to pixels and sizes layouts from the screen's display metrics.
 */
package com.elvano.sdk.refund.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size helpers.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds to nearest: 16dp at density 2.625 is 42.0 + 0.5,
        // giving 42.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Five sixths of the shorter screen side.
     */
    public static int getLayoutWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Using the shorter side makes the result the same in either orientation: 1080x2340 gives
        // 1080 * 5 / 6 = 900.
        return Math.min(dm.widthPixels, dm.heightPixels) * 5 / 6;
    }
}
