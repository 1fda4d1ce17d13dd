/*
 * Builds the account-deletion details screen as a WebView that fills the space under the title
 * bar. Callers load the page through getWebView and attach close handling through
 * setDetailsCloseClickListener.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.view.BaseLayout;
import com.elvano.sdk.gtarcade.module.base.OnCloseListener;

/**
 * Account-deletion details: the page in a WebView under the title bar, whose close goes to the
 * details close listener.
 */
public class AccountDeleteDetailsLayout extends BaseLayout {
    private WebView mWebView;

    public AccountDeleteDetailsLayout(Context context) {
        super(context);
        // Back is turned off, so this screen is left through its close listener.
        setEnableBack(false);
        mWebView = new WebView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The title gets a generated id first, so the BELOW rule on the next line has a real id to
        // place the WebView under.
        getTitle().setId(generateViewId());
        params.addRule(RelativeLayout.BELOW, getTitle().getId());
        addView(mWebView, params);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void setDetailsCloseClickListener(OnCloseListener listener) {
        setOnCloseListener(listener);
    }
}
