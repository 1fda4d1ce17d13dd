/*
 * Resends a failed request automatically. It keeps the method, URL and parameters, and on a
 * failure resends them with itself as the callback, so the dialog from the first attempt stays up
 * across retries. With RETRY at 2, a request is sent at most three times. Only the last failure
 * reaches super.onFailure, which closes the dialog, and onFailure2, the hook that subclasses
 * override.
 */
package com.elvano.sdk.gtarcade.callback;

import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;

/**
 * 失败后重发同一请求，最多 RETRY 次; 每次失败调 onFailure，全部失败后调 onFailure2
 */
public class RetryProgressRequestCallback<T> extends ProgressRequestCallback<T> {
    private static final int RETRY = 2;
    private final HttpRequest.HttpMethod mMethod;
    private final String mUrl;
    private final RequestParams mParams;
    private int mRetried;

    public RetryProgressRequestCallback(Context context, boolean showLoading, HttpRequest.HttpMethod method,
                                        String url, RequestParams params) {
        this(context, null, showLoading, method, url, params);
    }

    public RetryProgressRequestCallback(Context context, String text, boolean showLoading,
                                        HttpRequest.HttpMethod method, String url, RequestParams params) {
        super(context, text, showLoading);
        mMethod = method;
        mUrl = url;
        mParams = params;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (mRetried < RETRY) {
            // Counted before the resend. Attempts run as the original, then retry 1, then retry 2;
            // the third failure finds mRetried equal to 2 and takes the else branch.
            mRetried++;
            // The counter lives in this instance, so one callback object serves exactly one
            // request and its retries.
            new GtarcadeHttp().send(mMethod, mUrl, mParams, this);
        } else {
            super.onFailure(error, msg);
            onFailure2(error, msg);
        }
    }

    public void onFailure2(HttpException error, String msg) {
    }
}
