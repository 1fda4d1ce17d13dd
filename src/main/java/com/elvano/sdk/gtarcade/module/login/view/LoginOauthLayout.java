package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shown while a third-party sign-in runs: a spinner in the middle of a see-through screen.
 */
public class LoginOauthLayout extends FrameLayout {

    public LoginOauthLayout(Context context) {
        super(context);
        // The spinner is centred at its own size. The frame sets no background, so the screen
        // behind shows through.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
