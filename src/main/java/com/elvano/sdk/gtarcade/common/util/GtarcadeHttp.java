/*
 * An HttpUtils subclass that logs each request's URL and parameters, replaces null parameters with
 * an empty set, and reapplies its own timeout before every send.
 */
package com.elvano.sdk.gtarcade.common.util;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

public class GtarcadeHttp extends HttpUtils {
	private int mTimeout = 60 * 1000;

	public GtarcadeHttp() {
		// The 20-second value reaches only the superclass constructor; mTimeout keeps its field
		// default, which send applies later.
		super(20 * 1000);
	}

	public GtarcadeHttp(int timeout) {
		super(timeout);
		mTimeout = timeout;
	}

	@Override
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		// Both logs run before the null check below, so a request without parameters is logged
		// with "null" appended to the URL.
		LogUtils.e(url + params);
		GtaLog.d(url + params);
		if(params == null)params = new RequestParams();
		// Every send sets the timeout given to the int constructor, or 60 seconds for the default
		// one.
		configTimeout(mTimeout);
		return super.send(method, url, params, callBack);
	}
}
