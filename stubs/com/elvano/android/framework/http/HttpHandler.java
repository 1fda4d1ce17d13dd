/* Stand-in for the outside library's com.elvano.android.framework.http.HttpHandler: the handle HttpUtils.send returns. */
package com.elvano.android.framework.http;

public class HttpHandler<T> {
}
