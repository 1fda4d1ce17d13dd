/*
 * Stand-in game server (see GameServer): the pay paths of the SDK server - a scheme's product map, order
 * creation and the Google receipt check that books an order. Booking a re-issue of a refunded order takes that
 * order off the refund lists (RefundApi). Receipts are signed as the store would sign them, with a key the
 * stand-in holds (tests sign their own purchases with sign()).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PayApi {

    /** custom_data of an order that buys a refunded order again: this marker, then the refunded order's id. */
    private static final String REFUND_ORDER_MARKER = "super_refund_new_oid=";
    private static final Map<String, Map<String, String>> PRODUCTS = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    /** purchase token -> order id it paid. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static KeyPair storeKey;

    static void install() {
        GameServer.handle("/product/list", (p, exchange) -> {
            Map<String, String> products = PRODUCTS.get(String.valueOf(p.get("scheme_id")));
            return products == null ? answer("code", 0, "msg", "no such scheme", "data", new JSONObject())
                    : answer("code", 1, "msg", "ok", "data", products);
        });
        GameServer.handle("/order/create", (p, exchange) -> createOrder(p));
        GameServer.handle("/order/google/verify", (p, exchange) -> verify(p));
    }

    /** Seeds one entry of a scheme's game product id -> Google product id map. */
    public static void product(String schemeId, String gameProductId, String googleProductId) {
        PRODUCTS.computeIfAbsent(schemeId, k -> new ConcurrentHashMap<>()).put(gameProductId, googleProductId);
    }

    /** The store's signature of a purchase's JSON. */
    public static synchronized String sign(String purchaseJson) throws GeneralSecurityException {
        // The key pair is made on the first call and kept only in memory, so each run signs with a
        // fresh key, whereas Google Play signs with the app's fixed key.
        if (storeKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            storeKey = generator.generateKeyPair();
        }
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(storeKey.getPrivate());
        signature.update(purchaseJson.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private static String createOrder(Map<String, String> p) {
        if (empty(p.get("user_id"))) {
            return answer("code", 20, "msg", "please log in first");
        }
        float amount;
        try {
            amount = Float.parseFloat(p.get("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (empty(p.get("product_id")) || amount <= 0) {
            return answer("code", 30, "msg", "invalid product or amount");
        }
        String relPid = p.get("product_id");
        for (Map<String, String> products : PRODUCTS.values()) {
            if (products.containsKey(relPid)) {
                relPid = products.get(relPid);
                break;
            }
        }
        String orderId = "MR" + System.currentTimeMillis() + SEQUENCE.incrementAndGet();
        JSONObject order = new JSONObject();
        order.putAll(p);
        order.put("rel_pid", relPid);
        ORDERS.put(orderId, order);
        return answer("code", 1, "msg", "ok", "order_id", orderId, "rel_pid", relPid);
    }

    /** Books the order a signed receipt pays: right order, product and state, each purchase only once. */
    private static synchronized String verify(Map<String, String> p) {
        String receipt = p.get("receipt");
        try {
            // No key exists until a test has called sign(), so until then every receipt is refused
            // here, even one that is correctly formed.
            if (storeKey == null || empty(receipt) || empty(p.get("sign"))) {
                return answer("status", 0, "msg", "receipt not signed");
            }
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(storeKey.getPublic());
            check.update(receipt.getBytes(StandardCharsets.UTF_8));
            if (!check.verify(Base64.getDecoder().decode(p.get("sign")))) {
                return answer("status", 0, "msg", "bad signature");
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return answer("status", 0, "msg", "bad signature");
        }
        JSONObject purchase = JSON.parseObject(receipt);
        String orderId = purchase.getString("obfuscatedAccountId");
        JSONObject order = orderId == null ? null : ORDERS.get(orderId);
        if (order == null) {
            return answer("status", 0, "msg", "no such order");
        }
        String product = purchase.containsKey("productIds") ? purchase.getJSONArray("productIds").getString(0)
                : purchase.getString("productId");
        if (!order.getString("rel_pid").equals(product)) {
            return answer("status", 0, "msg", "product does not match the order");
        }
        if (purchase.getIntValue("purchaseState") != 0) {
            return answer("status", 0, "msg", "purchase not completed");
        }
        String token = String.valueOf(purchase.getString("purchaseToken"));
        String paidOrder = TOKENS.get(token);
        if (paidOrder != null) {
            return paidOrder.equals(orderId) ? answer("status", 1, "msg", "already delivered")
                    : answer("status", 0, "msg", "purchase already used");
        }
        if (order.containsKey("paid")) {
            return answer("status", 0, "msg", "order already paid");
        }
        TOKENS.put(token, orderId);
        order.put("paid", token);
        String customData = order.getString("custom_data");
        if (customData != null && customData.startsWith(REFUND_ORDER_MARKER)) {
            RefundApi.reissued(customData.substring(REFUND_ORDER_MARKER.length()));
        }
        return answer("status", 1, "msg", "ok");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String answer(Object... keyValues) {
        JSONObject json = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        return json.toJSONString();
    }
}
