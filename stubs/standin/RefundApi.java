/*
 * Stand-in game server (see GameServer): the refund paths, standing in for the refund service.
 * /api_v1/refund/game answers the game's switch, /api_v1/refund/list the refunded orders of an account.
 * Requests must carry the sign the refund SDK computes (md5 of the sorted "key=value" pairs joined by '&'
 * plus the SDK's key).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvano.android.framework.crypt.Md5;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RefundApi {

    static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /** Per game: whether the refund list is queried, and whether the order page is forced. */
    private static final Map<String, boolean[]> GAMES = new ConcurrentHashMap<>();
    /** Per "gameId/account": refunded orders. */
    private static final Map<String, List<JSONObject>> ORDERS = new ConcurrentHashMap<>();

    static void install() {
        GameServer.handle("/api_v1/refund/game", (p, ex) -> {
            String error = check(p, false);
            if (error != null) {
                return answer(0, error).fluentPut("data", false);
            }
            return answer(1, "ok").fluentPut("data", game(p.get("game_id"))[0]);
        });
        GameServer.handle("/api_v1/refund/list", (p, ex) -> {
            String error = check(p, true);
            if (error != null) {
                return answer(0, error);
            }
            JSONArray orders = new JSONArray();
            orders.addAll(ORDERS.getOrDefault(p.get("game_id") + "/" + p.get("account"), new ArrayList<>()));
            JSONObject data = new JSONObject().fluentPut("forceShow", game(p.get("game_id"))[1])
                    .fluentPut("level", orders.size()).fluentPut("refundOrders", orders);
            return answer(1, "ok").fluentPut("data", data);
        });
    }

    /** Sets a game's switch (list queried or not) and whether its order page is forced. */
    public static void game(String gameId, boolean enabled, boolean forceShow) {
        GAMES.put(gameId, new boolean[] {enabled, forceShow});
    }

    /** Records a refunded order of an account. */
    public static void refunded(String gameId, String account, String orderId, String productId, String productName,
            String amount) {
        ORDERS.computeIfAbsent(gameId + "/" + account, k -> new CopyOnWriteArrayList<>()).add(new JSONObject()
                .fluentPut("orderId", orderId).fluentPut("productId", productId)
                .fluentPut("productName", productName).fluentPut("amount", amount));
    }

    /** A refunded order was bought again (PayApi booked its re-issue): no account lists it any more. */
    static void reissued(String orderId) {
        for (List<JSONObject> orders : ORDERS.values()) {
            orders.removeIf(order -> orderId.equals(order.getString("orderId")));
        }
    }

    private static boolean[] game(String gameId) {
        return GAMES.getOrDefault(gameId, new boolean[] {true, false});
    }

    private static String check(Map<String, String> p, boolean account) {
        if (isEmpty(p.get("game_id")) || isEmpty(p.get("op_id")) || account && isEmpty(p.get("account"))) {
            return "missing parameter";
        }
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return Md5.getMD5(plain + SIGN_KEY).equals(p.get("sign")) ? null : "sign error";
    }

    private static JSONObject answer(int code, String message) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", message);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
