/*
 * Opens the URL from the intent in a WebView with JavaScript, DOM storage and file access turned
 * on. WebClient reports each page's left-button setup, which this model applies to the title bar.
 * WebChrome gets the activity results forwarded here. Back steps through the page history before
 * closing, and both close buttons finish the activity.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.web.view.LeftButton;
import com.elvano.sdk.gtarcade.module.web.view.RightButton;
import com.elvano.sdk.gtarcade.module.web.view.WebLayout;

/**
 * 网页页面 (用户协议等): 打开 extra "url"，WebClient 按网址配置标题栏，WebChrome 负责上传图片
 */
public class WebModel extends BaseModel {
    private WebLayout mLayout;
    private WebView mWebView;
    private WebChrome mWebChrome;

    /**
     * WebClient 告知当前页面左侧按钮 (返回、关闭) 的显示
     */
    public interface OnLeftCloseClickListener {
        void setLeftButton(LeftButton leftButton);
    }

    /**
     * WebClient 告知当前页面的右侧按钮 (可能为 null)
     */
    public interface OnRightButtonClickListener {
        void setRightButton(RightButton rightButton);
    }

    public WebModel(SdkActivity sdkActivity, Intent intent) {
        this.mSdkActivity = sdkActivity;
        mLayout = new WebLayout(sdkActivity);
        mSdkActivity.setContentView(mLayout);
        mWebView = mLayout.getWebView();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);

        WebClient webClient = new WebClient(sdkActivity, mLayout);
        webClient.setOnLeftCloseClickListener(new OnLeftCloseClickListener() {
            @Override
            public void setLeftButton(LeftButton leftButton) {
                // Applies the page's back and close flags. The two trailing false values are the
                // same for every page.
                mLayout.getLeftLayout().setVisible(leftButton.isShowBack(), leftButton.isShowClose(), false, false);
            }
        });
        webClient.setOnRightClickListener(new OnRightButtonClickListener() {
            @Override
            public void setRightButton(RightButton rightButton) {
                // WebClient already shows its text; the right button has no action of its own
            }
        });
        // The listeners are set before the client is attached and before loadUrl, so the first
        // page's title-bar setup reaches them.
        mWebView.setWebViewClient(webClient);
        mWebChrome = new WebChrome(sdkActivity);
        mWebView.setWebChromeClient(mWebChrome);

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSdkActivity.finish();
            }
        };
        // Goes one page back while history exists and finishes only after that. For example, after
        // one followed link, the first press returns to the start page and the second closes.
        mLayout.getLeftLayout().setOnBacklickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mSdkActivity.finish();
                }
            }
        });
        mLayout.getLeftLayout().setOnCloseClickListener(close);
        mLayout.getRightLayout().setOnCloseClickListener(close);
        mWebView.loadUrl(intent.getStringExtra(Constants.KEY_WEB_URL));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result, so results of requests WebChrome started reach it.
        mWebChrome.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // The left title layout decides what the back key does; its return value is passed on
        // unchanged.
        return mLayout.getLeftLayout().onBackPressed();
    }
}
