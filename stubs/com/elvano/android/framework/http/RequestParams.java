/* Stand-in for the outside library's com.elvano.android.framework.http.RequestParams: the form-body fields of a request. */
package com.elvano.android.framework.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, String> bodyParams = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    /** The body fields in the order they were added (e.g. for signing). */
    public Map<String, String> getBodyParams() {
        return Collections.unmodifiableMap(bodyParams);
    }

    /** The body fields URL-encoded in the given charset: name=value&... */
    public String toString(String charset) {
        StringBuilder out = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : bodyParams.entrySet()) {
                if (out.length() > 0) {
                    out.append('&');
                }
                out.append(URLEncoder.encode(param.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), charset));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return out.toString();
    }

    /** As the callers log it after the url: ?body fields. */
    @Override
    public String toString() {
        return bodyParams.isEmpty() ? "" : "?" + toString("UTF-8");
    }
}
