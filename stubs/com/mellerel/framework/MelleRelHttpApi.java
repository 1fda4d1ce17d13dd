/*
 * Stand-in for the MelleRel framework's synchronous HTTP client (outside code, not served): form request over
 * HttpURLConnection, JSON answer as org.json.JSONObject, null on any failure. URLs go through
 * standin.GameServer.route (the stand-in server when its setting is given).
 */
package com.mellerel.framework;

import com.mellerel.framework.util.MelleRelLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.GameServer;

public class MelleRelHttpApi {

    public enum MelleRelHttpMethod {
        GET, POST
    }

    public JSONObject sendSync(MelleRelHttpMethod method, String[] urls, Map<String, String> params) {
        for (String url : urls) {
            JSONObject answer = sendSync(method, url, params);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    public JSONObject sendSync(MelleRelHttpMethod method, String url, Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            }
        }
        String target = GameServer.route(url);
        if (method == MelleRelHttpMethod.GET && form.length() > 0) {
            target += (target.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method.name());
            if (method == MelleRelHttpMethod.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                MelleRelLog.d("MelleRelHttpApi", url + " answered " + connection.getResponseCode());
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            return new JSONObject(body.toString(StandardCharsets.UTF_8));
        } catch (Exception e) {
            MelleRelLog.d("MelleRelHttpApi", url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
