/* Stand-in for the MelleRel framework's progress indicator (outside code, not served): a spinner over the activity. */
package com.mellerel.framework.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressBarUtil {

    private static ProgressBar bar;

    public static void showProgressBar(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            hide();
            bar = new ProgressBar(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bar, params);
        });
    }

    public static void hideProgressBar(Activity activity) {
        if (activity != null) {
            activity.runOnUiThread(ProgressBarUtil::hide);
        }
    }

    private static void hide() {
        if (bar != null && bar.getParent() != null) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
        bar = null;
    }
}
