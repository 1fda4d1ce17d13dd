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
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountApi {

    /** BaseResponse.isSuccess(): status 200 (Constants.RESULT_SUCCESS_CODE). */
    static final int OK = 200;
    static final int NO_ACCOUNT = 101;
    static final int WRONG_PASSWORD = 102;
    static final int SESSION_INVALID = 103;
    static final int BAD_REQUEST = 104;
    /** The account is waiting for deletion; the answer carries restoreToken and endTime. */
    static final int ACCOUNT_DELETING = 110;

    /** Server-side switches sent with the config (a test may change them). */
    public static final Map<String, String> SWITCHES = new ConcurrentHashMap<>(Map.of(
            "device_id_login", "0", "google_recommend", "0"));
    /** Client addresses the country lookup places in the EU (a test may add one). */
    public static final Set<String> EU_CLIENTS = ConcurrentHashMap.newKeySet();

    /** One account. type: 0 guest, 1 e-mail/password, 2 Facebook, 3 Twitter, 4 Google. */
    static final class Account {
        final String uuid = UUID.randomUUID().toString();
        String username;
        int type;
        String password;
        String restoreToken;
        String endTime;

        Account(String username, int type) {
            this.username = username;
            this.type = type;
        }
    }

    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /** Session id → its account and key. */
    static final Map<String, Object[]> SESSIONS = new ConcurrentHashMap<>();
    /** The last guest registered on each device. */
    private static final Map<String, Account> DEVICE_GUESTS = new ConcurrentHashMap<>();
    private static final AtomicInteger GUESTS = new AtomicInteger();

    static void install() {
        BindApi.install();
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
        // guest register (type 6); the other register types are e-mail registrations
        GameServer.handle("/sdk/v6/register", (p, exchange) -> {
            if (!signed(p, "") || !"6".equals(p.get("type"))) {
                return answer(BAD_REQUEST, "bad register request");
            }
            Account guest = new Account("guest" + (100000 + GUESTS.incrementAndGet()), 0);
            guest.password = UUID.randomUUID().toString().replace("-", "");
            ACCOUNTS.put(guest.username, guest);
            if (p.get("device_id") != null) {
                DEVICE_GUESTS.put(p.get("device_id"), guest);
            }
            return answer(OK, "ok").fluentPut("user", user(guest).fluentPut("password", guest.password));
        });
        // guest login with the name and password the register gave
        GameServer.handle("/sdk/v6/tLogin", (p, exchange) -> login(p, 0));
        // e-mail login, password as MD5
        GameServer.handle("/sdk/v7/login", (p, exchange) -> login(p, 1));
        // guest login by the device the guest was registered on
        GameServer.handle("/sdk/v6/deviceLogin", (p, exchange) -> {
            Account guest = p.get("device_id") == null ? null : DEVICE_GUESTS.get(p.get("device_id"));
            if (!signed(p, "")) {
                return answer(BAD_REQUEST, "sign error");
            }
            return guest == null ? answer(NO_ACCOUNT, "No guest account on this device.") : session(guest);
        });
        // a saved session, signed with its key: still valid → a fresh session for the same account
        GameServer.handle("/sdk/v6/verify", (p, exchange) -> {
            Object[] session = SESSIONS.get(String.valueOf(p.get("sessionId")));
            if (session == null || !((Account) session[0]).uuid.equals(p.get("uuid")) || !signed(p, (String) session[1])) {
                return answer(SESSION_INVALID, "Your login has expired, please log in again.");
            }
            SESSIONS.remove(p.get("sessionId"));
            return session((Account) session[0]);
        });
        // third-party login: the provider's user (open_name, open_id) has one account here
        GameServer.handle("/sdk/v6/otherAuth", (p, exchange) -> {
            String name = p.getOrDefault("open_name", "");
            int type = "facebook".equals(name) ? 2 : "twitter".equals(name) ? 3 : "googlenew".equals(name) ? 4 : -1;
            String openId = p.get("open_id");
            if (!signed(p, "") || type < 0 || openId == null || openId.isEmpty() || p.get("other_ext") == null) {
                return answer(BAD_REQUEST, "unknown sign-in");
            }
            return session(ACCOUNTS.computeIfAbsent(name + ":" + openId, key -> new Account(key, type)));
        });
        // undoes a pending deletion and logs the account in
        GameServer.handle("/sdk/v6/accountRestore", (p, exchange) -> {
            for (Account account : ACCOUNTS.values()) {
                if (account.restoreToken != null && account.restoreToken.equals(p.get("restore_token")) && signed(p, "")) {
                    account.restoreToken = null;
                    account.endTime = null;
                    return session(account);
                }
            }
            return answer(BAD_REQUEST, "This account can no longer be restored.");
        });
    }

    /** Test seed: an e-mail/password account. */
    public static void addAccount(String username, String password) {
        Account account = new Account(username, 1);
        account.password = md5(password);
        ACCOUNTS.put(username, account);
    }

    /** Test seed: puts an account in the deletion period until endTime (seconds since 1970). */
    public static void deleteAccount(String username, String endTime) {
        Account account = ACCOUNTS.get(username);
        account.restoreToken = UUID.randomUUID().toString();
        account.endTime = endTime;
    }

    private static JSONObject login(Map<String, String> p, int type) {
        Account account = p.get("username") == null ? null : ACCOUNTS.get(p.get("username"));
        if (!signed(p, "")) {
            return answer(BAD_REQUEST, "sign error");
        }
        if (account == null || account.type != type) {
            return answer(NO_ACCOUNT, "The account entered does not exist.");
        }
        if (!account.password.equals(p.get("password"))) {
            return answer(WRONG_PASSWORD, "The password entered is incorrect.");
        }
        return session(account);
    }

    private static JSONObject session(Account account) {
        if (account.restoreToken != null) {
            return answer(ACCOUNT_DELETING, "This account is waiting to be deleted.")
                    .fluentPut("restoreToken", account.restoreToken).fluentPut("endTime", account.endTime);
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        String sessionKey = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(sessionId, new Object[] {account, sessionKey});
        return answer(OK, "ok").fluentPut("user", user(account)).fluentPut("sessionId", sessionId)
                .fluentPut("sessionKey", sessionKey);
    }

    private static JSONObject user(Account account) {
        return new JSONObject().fluentPut("uuid", account.uuid).fluentPut("username", account.username);
    }

    /** Whether "sign" is Tools.getSign of the other fields: MD5 of name=value&... sorted by name, then the key. */
    static boolean signed(Map<String, String> p, String key) {
        Map<String, String> fields = new TreeMap<>(p);
        String sign = fields.remove("sign");
        StringBuilder text = new StringBuilder();
        fields.forEach((name, value) -> text.append(text.length() > 0 ? "&" : "").append(name).append('=').append(value));
        return md5(text + (key == null ? "" : key)).equals(sign);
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
