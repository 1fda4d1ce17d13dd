/*
 * Stand-in for the game's servers (not the real service): one small HTTP server on loopback that answers
 * the paths the code calls, keeping accounts, sessions, codes and orders in memory. Each area registers its
 * paths in its own class (AccountApi, RefundApi, PayApi). The setting that points the code's hosts at it is
 * the system property "standin.url"; without it every client keeps the code's own hosts.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {

    public static final String SETTING = "standin.url";

    /** Answers one request: params holds the query and form-body fields. */
    public interface Handler {
        Object answer(Map<String, String> params, HttpExchange exchange) throws IOException;
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Starts the server once on a free loopback port and points the setting at it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            AccountApi.install();
            RefundApi.install();
            PayApi.install();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", GameServer::serve);
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(SETTING, url);
        return url;
    }

    public static void handle(String path, Handler handler) {
        HANDLERS.put(path, handler);
    }

    /** The url a client should call: the stand-in's when the setting is given, else the url itself. */
    public static String route(String url) {
        String base = System.getProperty(SETTING);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return base + (path < 0 ? "/" : url.substring(path));
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            Handler handler = HANDLERS.get(exchange.getRequestURI().getPath());
            if (handler == null) {
                status = 404;
                body = "{\"code\":404,\"msg\":\"no such path\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                Map<String, String> params = new LinkedHashMap<>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
                Object answer = handler.answer(params, exchange);
                body = answer instanceof byte[] ? (byte[]) answer
                        : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
