/*
 * Static UI helpers: a layout width derived from the screen and cached for the process, icons
 * loaded from assets, an endless spin animation, and rounded rectangle drawables plus a
 * pressed-state selector. The drawables' corner radius scales with that cached width.
 */
package com.prinodor.gamemaker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import java.io.IOException;
import java.io.InputStream;

public final class OtherUtils {

    /**
     * Same names PreferenceTools uses as literals for its important and normal files.
     */
    public static final String PREFERENCE_IMPORTANT = "yz_grarcade_important";
    public static final String PREFERENCE_NORMAL = "yz_grarcade_normal";

    /**
     * Computed on first use and never reset; min(width, height) makes it the same in either
     * orientation.
     */
    private static int sLayoutWidth;

    public static int getLayoutWidth(Context context) {
        if (sLayoutWidth <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Example: 1080 x 1920 px gives 1080 * 5 / 6 = 900.
            sLayoutWidth = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 6;
        }
        return sLayoutWidth;
    }
    public static Drawable getDrawable(Context context,String icon){
        // Reads assets/demo_icon/<icon>. A missing file yields null after the stack trace, so
        // callers must handle null.
        String iconUrl = "demo_icon/"+icon;
        Drawable draw;
        try {
            InputStream inputStream = context.getAssets().open(iconUrl);
            draw = Drawable.createFromResourceStream(context.getResources(), null, inputStream, iconUrl);
            inputStream.close();
        } catch (IOException e) {
            draw = null;
            e.printStackTrace();
        }
        return draw;
    }
    public static AnimationSet setAnimation(Context context){
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(context, android.R.anim.linear_interpolator);

        RotateAnimation rotateAnimation = new RotateAnimation(0.0f,360.0f,
                RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
        // One full turn every 400 ms around the view's centre, repeating until the animation is
        // cleared or cancelled.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(400);

        set.addAnimation(rotateAnimation);

        return set;
    }

    public static GradientDrawable getDrawable(Context activity, int color) {

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(color);
        normal.setShape(GradientDrawable.RECTANGLE);
        // Integer math: a layout width of 900 gives 900 * 8 / 600 = 12 px.
        int radius = getLayoutWidth(activity) * 8 / 600;
        normal.setCornerRadius(radius);

        return normal;
    }

    public static StateListDrawable getSelector(Context activity) {

        StateListDrawable selector = new StateListDrawable();
        GradientDrawable focused = getDrawable(activity, Color.GRAY);
        GradientDrawable normal = getDrawable(activity, Color.WHITE);

        // StateListDrawable uses the first entry that matches, so pressed must come before the
        // empty state set, which matches every state.
        selector.addState(new int[]{android.R.attr.state_pressed}, focused);
        selector.addState(new int[]{}, normal);
        selector.addState(new int[]{android.R.attr.state_enabled}, normal);

        return selector;
    }
}
