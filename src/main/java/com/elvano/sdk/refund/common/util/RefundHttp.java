/*
 * Sends HTTP requests through `HttpUtils`. Each request's URL and parameters are logged, null
 * parameters are replaced with an empty `RequestParams`, and the stored timeout is applied before
 * the superclass sends the request.
 */
package com.elvano.sdk.refund.common.util;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.refund.common.RefundLog;

/**
 * Http连接类
 *
 *
 */
public class RefundHttp extends HttpUtils {
    private int mTimeout = 60 * 1000;


    public RefundHttp() {
        // The superclass gets 20 000 ms here while `mTimeout` keeps its 60 000 ms initial value.
        super(20 * 1000);
    }

    public RefundHttp(int connectionTimeout) {
        super(connectionTimeout);
        // Both the superclass and `mTimeout` get the same value, so requests use this timeout.
        mTimeout = connectionTimeout;
    }

    @Override
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
                                   RequestParams params, RequestCallBack<T> callBack) {
        // Logged before the null substitution, so a request with no parameters logs the URL
        // followed by "null".
        RefundLog.d(url + params);
        RequestParams p;
        if (params == null) {
            p = new RequestParams();
        } else {
            p = params;
        }
        // Each send sets the timeout given to the int constructor, or 60 000 ms for the default
        // one.
        configTimeout(mTimeout);
        return super.send(method, url, p, callBack);
    }
}
