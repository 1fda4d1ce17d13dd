/*
 * Shows the account-deletion details screen inside SdkActivity. The constructor reads the restore
 * token and end time from the launching intent, loads a page into the layout's WebView and
 * installs the layout as the activity's content. The page URL comes from SdkConfig's
 * account-restore entry with the device language filled in, or is the bundled asset when that
 * entry is absent. The layout's close action hands the stored token and end time to
 * LoginManager.accountDelete.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.OnCloseListener;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.login.view.AccountDeleteDetailsLayout;

import java.util.Locale;

public class AccountDeleteDetailsModel extends BaseModel {
    private AccountDeleteDetailsLayout mAccountDeleteDetailsLayout;
    /**
     * Starts as empty, but the constructor assigns getStringExtra, which returns null when the
     * intent lacks the extra.
     */
    private String mRestoreToken = "";
    private String mEndTime = "";
    private WebView mWebView;

    private OnCloseListener mDetailsCloseListener = new OnCloseListener() {
        @Override
        public void onClose() {
            Log.d("AccountDeleteLog", "onClick: ");
            // Passes the token and end time read from the intent, with null as the last argument.
            LoginManager.getInstance().accountDelete(mSdkActivity, mRestoreToken, mEndTime, null);
        }
    };

    public AccountDeleteDetailsModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        mRestoreToken = intent.getStringExtra("restore_token");
        mEndTime = intent.getStringExtra("end_time");
        mAccountDeleteDetailsLayout = new AccountDeleteDetailsLayout(mSdkActivity);
        mWebView = mAccountDeleteDetailsLayout.getWebView();
        InitConfig accountRestore = SdkConfig.getInstance().getAccountRestore();
        if (accountRestore != null) {
            String value = accountRestore.getValue();
            // Uses the device language code as is, except that "zh" becomes "cn". For example, on
            // a Chinese device the single format argument in the configured URL becomes "cn", and
            // on an English device it stays "en".
            String language = Locale.getDefault().getLanguage();
            if ("zh".equals(language)) {
                language = "cn";
            }
            Log.d("AccountDeleteLog", "AccountDeleteDetailsModel: local:" + language + ", url:" + value);
            // The configured value is used as a format pattern that takes the language as its one
            // argument.
            mWebView.loadUrl(String.format(value, language));
        } else {
            mWebView.loadUrl("file:///android_asset/account_delete_detail.html");
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A page error swaps in the bundled page, so the user still sees the details
                // offline; a failed image or style sheet leaves the page as it is.
                if (request.isForMainFrame()) {
                    mWebView.loadUrl("file:///android_asset/account_delete_detail.html");
                }
                super.onReceivedError(view, request, error);
            }
        });
        mAccountDeleteDetailsLayout.setDetailsCloseClickListener(mDetailsCloseListener);
        mSdkActivity.setContentView(mAccountDeleteDetailsLayout);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getBackModel() {
        return AccountDeleteDetailsModel.class.getCanonicalName();
    }
}
