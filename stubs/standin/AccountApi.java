/* Stand-in game server (see GameServer): the account paths. */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountApi {

    static final int OK = 1;
    static final int NO_ACCOUNT = 101;
    static final int WRONG_PASSWORD = 102;
    static final int SESSION_INVALID = 103;
    static final int BAD_REQUEST = 104;
    /** The account is waiting for deletion; the answer carries restoreToken and endTime. */
    static final int ACCOUNT_DELETING = 110;

    /** One account. type: 0 guest, 1 e-mail/password, 2 Facebook, 3 Twitter, 4 Google. */
    static final class Account {
        final String uuid = UUID.randomUUID().toString();
        final String username;
        final int type;
        String password;
        String restoreToken;
        String endTime;

        Account(String username, int type) {
            this.username = username;
            this.type = type;
        }
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, Account> SESSIONS = new ConcurrentHashMap<>();
    /** The last guest registered on each device. */
    private static final Map<String, Account> DEVICE_GUESTS = new ConcurrentHashMap<>();
    private static final AtomicInteger GUESTS = new AtomicInteger();

    static void install() {
        // guest register (type 6); the other register types are e-mail registrations
        GameServer.handle("/sdk/v6/register", (p, exchange) -> {
            if (!"6".equals(p.get("type"))) {
                return answer(BAD_REQUEST, "unsupported register type");
            }
            Account guest = new Account("guest" + (100000 + GUESTS.incrementAndGet()), 0);
            guest.password = UUID.randomUUID().toString().replace("-", "");
            ACCOUNTS.put(guest.username, guest);
            if (p.get("device_id") != null) {
                DEVICE_GUESTS.put(p.get("device_id"), guest);
            }
            JSONObject answer = answer(OK, "ok");
            answer.put("user", user(guest).fluentPut("password", guest.password));
            return answer;
        });
        // guest login with the name and password the register gave
        GameServer.handle("/sdk/v6/tLogin", (p, exchange) -> login(p.get("username"), p.get("password"), 0));
        // e-mail login, password as MD5
        GameServer.handle("/sdk/v7/login", (p, exchange) -> login(p.get("username"), p.get("password"), 1));
        // guest login by the device the guest was registered on
        GameServer.handle("/sdk/v6/deviceLogin", (p, exchange) -> {
            Account guest = p.get("device_id") == null ? null : DEVICE_GUESTS.get(p.get("device_id"));
            return guest == null ? answer(NO_ACCOUNT, "No guest account on this device.") : session(guest);
        });
        // a saved session: still valid → a fresh session for the same account
        GameServer.handle("/sdk/v6/verify", (p, exchange) -> {
            Account account = SESSIONS.remove(String.valueOf(p.get("sessionId")));
            if (account == null || !account.uuid.equals(p.get("uuid"))) {
                return answer(SESSION_INVALID, "Your login has expired, please log in again.");
            }
            return session(account);
        });
        // third-party login: the provider's user (open_name, open_id) has one account here
        GameServer.handle("/sdk/v6/otherAuth", (p, exchange) -> {
            int type = "facebook".equals(p.get("open_name")) ? 2 : "twitter".equals(p.get("open_name")) ? 3
                    : "googlenew".equals(p.get("open_name")) ? 4 : -1;
            String openId = p.get("open_id");
            if (type < 0 || openId == null || openId.isEmpty() || p.get("other_ext") == null) {
                return answer(BAD_REQUEST, "unknown sign-in");
            }
            Account account = ACCOUNTS.computeIfAbsent(p.get("open_name") + ":" + openId, name -> new Account(name, type));
            return session(account);
        });
        // undoes a pending deletion and logs the account in
        GameServer.handle("/sdk/v6/accountRestore", (p, exchange) -> {
            for (Account account : ACCOUNTS.values()) {
                if (account.restoreToken != null && account.restoreToken.equals(p.get("restore_token"))) {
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

    /** Test seed: puts an account in the deletion period until endTime. */
    public static void deleteAccount(String username, String endTime) {
        Account account = ACCOUNTS.get(username);
        account.restoreToken = UUID.randomUUID().toString();
        account.endTime = endTime;
    }

    private static JSONObject login(String username, String password, int type) {
        Account account = username == null ? null : ACCOUNTS.get(username);
        if (account == null || account.type != type) {
            return answer(NO_ACCOUNT, "The account entered does not exist.");
        }
        if (!account.password.equalsIgnoreCase(String.valueOf(password))) {
            return answer(WRONG_PASSWORD, "The password entered is incorrect.");
        }
        return session(account);
    }

    private static JSONObject session(Account account) {
        if (account.restoreToken != null) {
            JSONObject answer = answer(ACCOUNT_DELETING, "This account is being deleted.");
            answer.put("restoreToken", account.restoreToken);
            answer.put("endTime", account.endTime);
            return answer;
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(sessionId, account);
        JSONObject answer = answer(OK, "ok");
        answer.put("user", user(account));
        answer.put("sessionId", sessionId);
        answer.put("sessionKey", UUID.randomUUID().toString().replace("-", ""));
        return answer;
    }

    private static JSONObject user(Account account) {
        return new JSONObject().fluentPut("uuid", account.uuid).fluentPut("username", account.username)
                .fluentPut("type", account.type);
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
