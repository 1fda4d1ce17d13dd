/* Stand-in game server (see GameServer): the account paths. */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {

    /** BaseResponse.isSuccess(): status 200 (Constants.RESULT_SUCCESS_CODE). */
    static final int OK = 200;
    static final int BAD_REQUEST = 104;

    /** Server-side switches sent with the config (a test may change them). */
    public static final Map<String, String> SWITCHES = new ConcurrentHashMap<>(Map.of(
            "device_id_login", "0", "google_recommend", "0"));
    /** Client addresses the country lookup places in the EU (a test may add one). */
    public static final Set<String> EU_CLIENTS = ConcurrentHashMap.newKeySet();

    static void install() {
        // the app's config: its agreement and account-restore pages and the switches
        GameServer.handle("/sdk/v4/config", (p, exchange) -> {
            if (!signed(p, "")) {
                return answer(BAD_REQUEST, "sign error");
            }
            String appId = p.get("app_id");
            JSONArray data = new JSONArray();
            data.add(entry("register_protocal", "https://user.gamesvc.example/agreement?app_id=" + appId));
            data.add(entry("account_restore", "https://user.gamesvc.example/restore?app_id=" + appId + "&lang=%s"));
            SWITCHES.forEach((key, value) -> data.add(entry(key, value)));
            return answer(OK, "ok").fluentPut("data", data);
        });
        // "1" when the client is in an EU country
        GameServer.handle("/sdk/v4/getCountry", (p, exchange) -> {
            if (p.getOrDefault("app_id", "").isEmpty()) {
                return answer(BAD_REQUEST, "app_id missing");
            }
            String client = exchange.getRemoteAddress().getAddress().getHostAddress();
            return answer(OK, "ok").fluentPut("data", EU_CLIENTS.contains(client) ? "1" : "0");
        });
    }

    /** Whether "sign" is Tools.getSign of the other fields: MD5 of name=value&... sorted by name, then the key. */
    static boolean signed(Map<String, String> p, String key) {
        Map<String, String> fields = new TreeMap<>(p);
        String sign = fields.remove("sign");
        StringBuilder text = new StringBuilder();
        fields.forEach((name, value) -> text.append(text.length() > 0 ? "&" : "").append(name).append('=').append(value));
        return md5(text + key).equals(sign);
    }

    private static JSONObject entry(String key, String value) {
        return new JSONObject().fluentPut("key", key).fluentPut("value", value);
    }

    private static JSONObject answer(int status, String desc) {
        return new JSONObject().fluentPut("status", status).fluentPut("desc", desc);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
