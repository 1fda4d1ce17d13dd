/* Stand-in for the outside library's com.elvano.android.framework.http.client.HttpRequest: holds the verbs send takes. */
package com.elvano.android.framework.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
