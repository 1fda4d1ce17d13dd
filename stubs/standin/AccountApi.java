/* Stand-in game server (see GameServer): the account paths. */
package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {

    /** Server-side switches sent with the config (a test may change them). */
    public static final Map<String, String> SWITCHES = new ConcurrentHashMap<>(Map.of(
            "device_id_login", "0", "google_recommend", "0"));
    /** Client addresses the country lookup places in the EU (a test may add one). */
    public static final Set<String> EU_CLIENTS = ConcurrentHashMap.newKeySet();

    static void install() {
        GameServer.handle("/sdk/v4/config", (params, exchange) -> {
            if (!signed(params, "")) {
                return answer(-1, "sign error", null);
            }
            String appId = params.get("app_id");
            StringBuilder data = new StringBuilder("[")
                    .append(entry("register_protocal", "https://user.gamesvc.example/agreement?app_id=" + appId))
                    .append(',')
                    .append(entry("account_restore", "https://user.gamesvc.example/restore?app_id=" + appId + "&lang=%s"));
            SWITCHES.forEach((key, value) -> data.append(',').append(entry(key, value)));
            return answer(200, "ok", data.append(']').toString());
        });
        GameServer.handle("/sdk/v4/getCountry", (params, exchange) -> {
            if (params.getOrDefault("app_id", "").isEmpty()) {
                return answer(-1, "app_id missing", null);
            }
            String client = exchange.getRemoteAddress().getAddress().getHostAddress();
            return answer(200, "ok", EU_CLIENTS.contains(client) ? "\"1\"" : "\"0\"");
        });
    }

    /** Whether "sign" is the SDK's signature of the other fields: MD5 of name=value&... sorted by name, then key. */
    public static boolean signed(Map<String, String> params, String key) {
        Map<String, String> fields = new TreeMap<>(params);
        String sign = fields.remove("sign");
        StringBuilder text = new StringBuilder();
        fields.forEach((name, value) -> text.append(text.length() > 0 ? "&" : "").append(name).append('=').append(value));
        return md5(text + key).equals(sign);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String answer(int status, String desc, String data) {
        return "{\"status\":" + status + ",\"desc\":\"" + desc + "\"" + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    private static String entry(String key, String value) {
        return "{\"key\":\"" + key + "\",\"value\":\"" + value + "\"}";
    }
}
