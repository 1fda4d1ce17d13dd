/* Stand-in for the outside library's com.elvano.android.framework.http.RequestParams: the form-body and query fields of a request. */
package com.elvano.android.framework.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, String> bodyParams = new LinkedHashMap<>();
    private final Map<String, String> queryParams = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.put(name, value);
    }

    /** The body fields in the order they were added (e.g. for signing). */
    public Map<String, String> getBodyParams() {
        return Collections.unmodifiableMap(bodyParams);
    }

    public Map<String, String> getQueryParams() {
        return Collections.unmodifiableMap(queryParams);
    }

    /** The body fields URL-encoded in the given charset: name=value&... */
    public String toString(String charset) {
        return encode(bodyParams, charset);
    }

    public static String encode(Map<String, String> params, String charset) {
        StringBuilder out = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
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

    /** As the callers log it after the url: ?query and body fields. */
    @Override
    public String toString() {
        Map<String, String> all = new LinkedHashMap<>(queryParams);
        all.putAll(bodyParams);
        return all.isEmpty() ? "" : "?" + encode(all, "UTF-8");
    }
}
