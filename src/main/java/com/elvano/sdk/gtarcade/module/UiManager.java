/*
 * Opens SdkActivity pages through a lazily made singleton; loadWeb puts the web model name in
 * extra "model" and the URL under Constants.KEY_WEB_URL.
 */
package com.elvano.sdk.gtarcade.module;

import android.content.Context;
import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.constant.Constants;

/**
 * 页面跳转
 */
public final class UiManager {
    private static UiManager sUiManager;

    private UiManager() {
    }

    public static synchronized UiManager getInstance() {
        if (sUiManager == null) {
            sUiManager = new UiManager();
        }
        return sUiManager;
    }

    /**
     * 打开网页页面 (WebModel)
     */
    public void loadWeb(Context context, String url) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", Constants.WEB_MODEL);
        intent.putExtra(Constants.KEY_WEB_URL, url);
        // The URL is passed on as given.
        context.startActivity(intent);
    }
}
