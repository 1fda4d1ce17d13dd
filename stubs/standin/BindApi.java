/*
 * Stand-in game server (see GameServer): the register, captcha, forgot-password, bind-email, guest
 * upgrade and account-link paths of the account service. Accounts and sessions are AccountApi's; this
 * class keeps the captchas, the codes sent to addresses, the reset requests, the bound e-mails and
 * the linked third-party accounts.
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BindApi {

    static final int ACCOUNT_EXISTS = 105;
    static final int WRONG_CODE = 106;
    static final int EMAIL_TAKEN = 107;
    /** Kinds of account by type: 1 e-mail, 2 Facebook, 3 Twitter, 4 Google. */
    private static final String[] PROVIDERS = {"guest", "gta", "facebook", "twitter", "google"};

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Addresses a password reset was asked for, in order. */
    public static final List<String> RESET_REQUESTS = new CopyOnWriteArrayList<>();
    /** Codes sent to addresses for binding: e-mail → code. */
    private static final Map<String, String> SENT_CODES = new ConcurrentHashMap<>();
    /** Bound security e-mails: uuid → e-mail. */
    private static final Map<String, String> BOUND = new ConcurrentHashMap<>();
    /** Linked third-party accounts: uuid → provider names. */
    private static final Map<String, Set<String>> LINKED = new ConcurrentHashMap<>();
    /** Image captchas issued: key → code. */
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};

    /** The code a shown captcha image carries (what a person reads off it). */
    public static String captchaCode(String key) {
        return CAPTCHAS.get(key);
    }

    private static Object captcha(HttpExchange exchange) throws IOException {
        String key = UUID.randomUUID().toString();
        String code = String.format("%04d", RANDOM.nextInt(10000));
        CAPTCHAS.put(key, code);
        exchange.getResponseHeaders().add("captcha_key", key);
        return png(code);
    }

    /** A 60x36 grey PNG with the code's digits drawn in a 3x5 pixel font, scaled 3 times. */
    private static byte[] png(String code) throws IOException {
        int w = 60, h = 36;
        byte[] raw = new byte[h * (w + 1)];
        for (int y = 0; y < h; y++) {
            Arrays.fill(raw, y * (w + 1) + 1, (y + 1) * (w + 1), (byte) 0xEE);
        }
        for (int i = 0; i < code.length(); i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            for (int p = 0; p < 15; p++) {
                for (int d = 0; glyph.charAt(p) == '1' && d < 9; d++) {
                    raw[(10 + p / 3 * 3 + d / 3) * (w + 1) + 9 + i * 12 + p % 3 * 3 + d % 3] = 0x22;
                }
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The code last sent to an address (what its owner reads in the mail). */
    public static String sentCode(String email) {
        return SENT_CODES.get(email);
    }

    static void install() {
        GameServer.handle("/sdk/v4/showCaptcha", (p, ex) -> captcha(ex));
        GameServer.handle("/sdk/v4/refreshCaptcha", (p, ex) -> {
            CAPTCHAS.remove(String.valueOf(p.get("captcha_key")));
            return captcha(ex);
        });
        GameServer.handle("/sdk/v4/checkAccount", (p, ex) -> !AccountApi.signed(p, "") ? answer(AccountApi.BAD_REQUEST, "sign error")
                : answer(AccountApi.OK, "ok").fluentPut("accountStatus",
                        new JSONObject().fluentPut("exist", AccountApi.ACCOUNTS.containsKey(p.get("username")))));
        // e-mail register: the code of the captcha shown under the key, then a free address
        GameServer.handle("/sdk/v7/register", (p, ex) -> {
            String code = CAPTCHAS.remove(String.valueOf(p.get("captcha_key")));
            if (code == null || !code.equalsIgnoreCase(p.get("captcha"))) {
                return answer(WRONG_CODE, "The verification code is incorrect.");
            }
            if (!AccountApi.signed(p, "") || !email(p.get("username")) || p.getOrDefault("password", "").isEmpty()) {
                return answer(AccountApi.BAD_REQUEST, "bad request");
            }
            AccountApi.Account account = new AccountApi.Account(p.get("username"), 1);
            account.password = p.get("password");
            if (AccountApi.ACCOUNTS.putIfAbsent(account.username, account) != null) {
                return answer(ACCOUNT_EXISTS, "The account entered already exists.");
            }
            return answer(AccountApi.OK, "ok").fluentPut("user", new JSONObject().fluentPut("uuid", account.uuid)
                    .fluentPut("username", account.username));
        });
        GameServer.handle("/password/SdkForgotPassword", (p, ex) -> {
            AccountApi.Account account = AccountApi.ACCOUNTS.get(String.valueOf(p.get("email")));
            if (account == null || account.type != 1) {
                return answer(AccountApi.NO_ACCOUNT, "The account entered does not exist.");
            }
            RESET_REQUESTS.add(account.username);
            return answer(AccountApi.OK, "ok");
        });
        GameServer.handle("/sdk/v5/chkBind", (p, ex) -> !AccountApi.signed(p, "") || !email(p.get("secure"))
                ? answer(AccountApi.BAD_REQUEST, "bad request")
                : BOUND.containsValue(p.get("secure")) ? answer(EMAIL_TAKEN, "This email is bound to another account.")
                : answer(AccountApi.OK, "ok"));
        GameServer.handle("/sdk/v4/checkEmailBinds", (p, ex) -> session(p, account -> {
            String email = BOUND.get(account.uuid);
            return answer(AccountApi.OK, "ok").fluentPut("bindInfo", email == null ? null
                    : new JSONObject().fluentPut("uuid", account.uuid).fluentPut("type", "2").fluentPut("email", email));
        }));
        GameServer.handle("/sdk/v4/send", (p, ex) -> session(p, account -> {
            if (!email(p.get("bind_info"))) {
                return answer(AccountApi.BAD_REQUEST, "bad email");
            }
            SENT_CODES.put(p.get("bind_info"), String.format("%06d", RANDOM.nextInt(1000000)));
            return answer(AccountApi.OK, "ok");
        }));
        GameServer.handle("/sdk/v4/bind", (p, ex) -> session(p, account -> {
            String email = p.get("bind_info");
            if (email == null || !SENT_CODES.remove(email, p.get("bind_code"))) {
                return answer(WRONG_CODE, "The verification code is incorrect.");
            }
            BOUND.put(account.uuid, email);
            return answer(AccountApi.OK, "ok");
        }));
        // "1" for each kind of account the session's account is or is linked to
        GameServer.handle("/sdk/v4/getAllUserType", (p, ex) -> {
            Object[] session = AccountApi.SESSIONS.get(String.valueOf(p.get("session_id")));
            AccountApi.Account account = session == null ? null : (AccountApi.Account) session[0];
            if (account == null || !AccountApi.signed(p, "")) {
                return answer(AccountApi.SESSION_INVALID, "Your login has expired, please log in again.");
            }
            JSONObject result = new JSONObject();
            for (int type = 1; type < PROVIDERS.length; type++) {
                boolean linked = account.type == type || LINKED.getOrDefault(account.uuid, Set.of()).contains(PROVIDERS[type]);
                result.put(PROVIDERS[type], linked ? "1" : "0");
            }
            return answer(AccountApi.OK, "ok").fluentPut("linkStatus", new JSONObject().fluentPut("result", result.toJSONString()));
        });
        // a guest becomes an e-mail account
        GameServer.handle("/sdk/v4/changeAccount", (p, ex) -> session(p, account -> {
            String username = p.get("username");
            if (account.type != 0 || !email(username) || p.getOrDefault("password", "").isEmpty()) {
                return answer(AccountApi.BAD_REQUEST, "Only a guest account can be upgraded.");
            }
            if (AccountApi.ACCOUNTS.containsKey(username)) {
                return answer(ACCOUNT_EXISTS, "The account entered already exists.");
            }
            AccountApi.ACCOUNTS.remove(account.username);
            account.username = username;
            account.password = p.get("password");
            account.type = 1;
            AccountApi.ACCOUNTS.put(username, account);
            return answer(AccountApi.OK, "ok");
        }));
        // a third-party account is linked to the session's account
        GameServer.handle("/sdk/v4/otherAccountUpgrade", (p, ex) -> session(p, account -> {
            int type = Arrays.asList(PROVIDERS).indexOf("googlenew".equals(p.get("open_name")) ? "google" : p.get("open_name"));
            String name = p.get("open_name") + ":" + p.get("open_id");
            if (type < 2 || p.getOrDefault("open_id", "").isEmpty() || AccountApi.ACCOUNTS.putIfAbsent(name, account) != null) {
                return answer(AccountApi.BAD_REQUEST, "This account cannot be linked.");
            }
            LINKED.computeIfAbsent(account.uuid, uuid -> ConcurrentHashMap.newKeySet()).add(PROVIDERS[type]);
            return answer(AccountApi.OK, "ok");
        }));
    }

    /** Answers for the account of the request's session (sessionId and uuid), else "login expired". */
    private static Object session(Map<String, String> p, Function<AccountApi.Account, JSONObject> answer) {
        Object[] session = AccountApi.SESSIONS.get(String.valueOf(p.get("sessionId")));
        AccountApi.Account account = session == null ? null : (AccountApi.Account) session[0];
        if (account == null || !account.uuid.equals(p.get("uuid")) || !AccountApi.signed(p, (String) session[1])) {
            return answer(AccountApi.SESSION_INVALID, "Your login has expired, please log in again.");
        }
        return answer.apply(account);
    }

    private static boolean email(String text) {
        return text != null && text.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static JSONObject answer(int status, String desc) {
        return new JSONObject().fluentPut("status", status).fluentPut("desc", desc);
    }
}
