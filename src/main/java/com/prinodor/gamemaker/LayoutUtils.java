/*
 * Gives the screen's width and height in pixels from the resources' display metrics, and forwards
 * the layout width to OtherUtils.
 */
package com.prinodor.gamemaker;

import android.content.Context;

/**
 * Screen sizes in px.
 */
public class LayoutUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getLayoutWidth(Context context) {
        return OtherUtils.getLayoutWidth(context);
    }
}
