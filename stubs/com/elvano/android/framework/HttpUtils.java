/*
 * Stand-in for the outside library's com.elvano.android.framework.HttpUtils: sends a request with
 * HttpURLConnection on a worker thread (to standin.GameServer.route(url), i.e. the stand-in server when its
 * setting is given) and reports to the callback on the main looper, the body parsed into the callback's T.
 */
package com.elvano.android.framework;

import android.os.Handler;
import android.os.Looper;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import standin.GameServer;

public class HttpUtils {

    private int connectTimeout;
    private int readTimeout = 60 * 1000;

    public HttpUtils(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /** Sets the connect and the read timeout, in ms. */
    public HttpUtils configTimeout(int timeout) {
        connectTimeout = timeout;
        readTimeout = timeout;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        RequestParams fields = params == null ? new RequestParams() : params;
        Class<?> type = resultType(callBack);
        int connect = connectTimeout;
        int read = readTimeout;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callBack.onStart();
        } else {
            main.post(callBack::onStart);
        }
        Thread worker = new Thread(() -> {
            Runnable report;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(GameServer.route(url)).openConnection();
                connection.setConnectTimeout(connect);
                connection.setReadTimeout(read);
                connection.setRequestMethod(method.name());
                if (method == HttpRequest.HttpMethod.POST) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(fields.toString("UTF-8").getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                String body = in == null ? "" : read(in);
                String reason = connection.getResponseMessage();
                connection.disconnect();
                if (status >= 400) {
                    HttpException error = new HttpException(status, status + " " + reason);
                    String msg = body.isEmpty() ? error.getMessage() : body;
                    report = () -> callBack.onFailure(error, msg);
                } else {
                    @SuppressWarnings("unchecked")
                    T result = (T) (type == String.class || type == Object.class ? body : JsonUtils.parseObject(body, type));
                    report = () -> callBack.onSuccess(result);
                }
            } catch (IOException | RuntimeException e) {
                HttpException error = new HttpException(e);
                report = () -> callBack.onFailure(error, error.getMessage());
            }
            main.post(report);
        }, "HttpUtils " + url);
        worker.setDaemon(true);
        worker.start();
        return new HttpHandler<>();
    }

    /** The class RequestCallBack's T stands for in the callback's class, found up its superclass chain. */
    private static Class<?> resultType(RequestCallBack<?> callBack) {
        Map<TypeVariable<?>, Type> known = new HashMap<>();
        for (Class<?> c = callBack.getClass(); c != RequestCallBack.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] vars = c.getSuperclass().getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    known.put(vars[i], known.getOrDefault(args[i], args[i]));
                }
            }
        }
        Type type = known.get(RequestCallBack.class.getTypeParameters()[0]);
        if (type == null) {
            type = Object.class;
        }
        while (!(type instanceof Class)) {
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            } else if (type instanceof TypeVariable) {
                type = ((TypeVariable<?>) type).getBounds()[0];
            } else {
                type = Object.class;
            }
        }
        return (Class<?>) type;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
