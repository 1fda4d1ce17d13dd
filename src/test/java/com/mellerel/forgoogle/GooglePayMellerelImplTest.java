package com.mellerel.forgoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.elvano.data.store.report.SdkManager;
import com.elvano.sdk.refund.RefundSdkManager;
import com.elvano.sdk.refund.callback.RefundInitCallback;
import com.elvano.sdk.refund.callback.RefundOrderCallback;
import com.elvano.sdk.refund.config.RefundConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.openapi.MelleRel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.GameServer;
import standin.PayApi;
import standin.RefundApi;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class GooglePayMellerelImplTest {

    /**
     * Each answer is stored as {module, func, json} in arrival order. start clears the list, and
     * tests clear it again before a step whose answers must be read without older ones mixed in.
     */
    private final List<String[]> answers = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        start();
    }

    /** What the app does at launch: MelleRel loads and inits the plug-in, the game enters with its role. */
    private void start() throws Exception {
        // Cleared first because start can run twice in one test: setUp calls it, then the init
        // test calls it again after resetting the plug-in.
        answers.clear();
        GameServer.start();
        PayApi.product("1001", "gem60", "com.game.gem60");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MelleRel.init(activity, (module, func, json) -> answers.add(new String[]{module, func, json}));
        // pay needs the product table, so start waits for both the init answer and a filled
        // allProducts map.
        Wait.until(() -> answer("init") != null);
        // The map is read once and then polled. This only works if the plug-in fills this same map
        // object rather than assigning a new one to the field.
        Map<?, ?> products = field(GooglePayMellerelImpl.getInstance(), "allProducts");
        Wait.until(() -> !products.isEmpty());
        // Account u1 entered here is the account that refundOrders later asks the refund SDK
        // about.
        MelleRel.invoke("platform", "enterGame", params("accountId", "u1", "serverId", "s1", "roleId", "r1"));
        answers.clear();
    }

    @Test
    public void initStartsBillingReadsProductIdsAndRunsLoop() throws Exception {
        // Setting the static Impl field to null makes getInstance build a fresh plug-in, so the
        // second start runs init from scratch.
        Field instance = GooglePayMellerelImpl.class.getDeclaredField("Impl");
        instance.setAccessible(true);
        instance.set(null, null);
        start();
        GooglePayMellerelImpl plugin = GooglePayMellerelImpl.getInstance();
        // With no Play billing service in this environment, the test expects the connection result
        // to be BILLING_UNAVAILABLE.
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, (int) field(BillingManager.getInstece(), "billingClientResponseCode"));
        Map<?, ?> products = field(plugin, "allProducts");
        assertEquals("com.game.gem60", products.get("gem60"));
        // The loop is expected to count in steps of 20000: 20000 after its first run, then 40000
        // once the shadow clock moves on by 20 s.
        Wait.until(() -> (long) field(plugin, "payownedMillis") == 20000L);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        Wait.until(() -> (long) field(plugin, "payownedMillis") == 40000L);
    }

    @Test
    public void payCreatesOrderThenEndsUnpaidWithoutStore() throws Exception {
        // An ordinary customData. The order is created (an MR id), then pay ends with -10202 and
        // the google_pay_error_hint toast, because billing is unavailable.
        pay("cp-1");
        Wait.until(() -> answer("pay") != null);
        assertTrue(code("orderId", "data").startsWith("MR"));
        assertEquals("-10202", code("pay", "code"));
        assertEquals(PluginBase.getString(activity, "google_pay_error_hint"), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not connect to Google Play"));

        answers.clear();
        // A reissue of refunded order A1, which is not registered for u1. The test expects -10204
        // and no order or pay answer at all.
        pay("super_refund_new_oid=A1");
        Wait.until(() -> answer("getGoogleRefundOrder") != null);
        assertEquals("-10204", code("getGoogleRefundOrder", "code"));
        assertNull(answer("orderId"));
        assertNull(answer("pay"));
    }

    @Test
    public void japanesePayRestraintWaitsForCompliance() throws Exception {
        // ja_pay_restrain "1" under the plug-in's JAR_NAME key turns the restraint on. pay must
        // then first answer jaPayFcm and hold back the order.
        SdkConfig.getInstance().load(new JSONObject("{\"" + Constants.JAR_NAME + "\":{\"sdk_id\":\"31\",\"ja_pay_restrain\":\"1\"}}"));
        pay("cp-2");
        Wait.until(() -> answer("jaPayFcm") != null);
        JSONObject data = new JSONObject(answer("jaPayFcm")).getJSONObject("data");
        assertNull(answer("orderId"));

        // The data from the jaPayFcm answer is sent back unchanged with code 1. Only after this
        // are the order and the pay answer expected.
        MelleRel.invoke("platform", "jaPayFcmCompliance", params("code", "1", "data", data.toString()));
        Wait.until(() -> answer("pay") != null);
        assertTrue(answer("orderId") != null);
        assertEquals("-10202", code("pay", "code"));
    }

    @Test
    public void purchaseGoesToServerIsConsumedAndPaidAndAReissueLeavesTheRefundList() throws Exception {
        pay("cp-3");
        Wait.until(() -> answer("pay") != null);
        // The purchases below carry this order id, so the plug-in can match them to the pay
        // request.
        String orderId = code("orderId", "data");
        answers.clear();

        // An unregistered SKU. It must produce no pay answer and, as checked further down, no
        // report.
        hand(purchase("com.game.box.rew", orderId, "tok-rew", true));
        assertNull(answer("pay"));
        // Signed over different text, so verification fails. A consume-result report containing
        // "bad signature" is expected instead of a consume.
        hand(purchase("com.game.gem60", orderId, "tok-forged", false));
        Wait.until(() -> reports("mellerel_order_consume_result").stream().anyMatch(r -> r.contains("bad signature")));
        hand(purchase("com.game.gem60", orderId, "tok-paid", true));
        Wait.until(() -> reports("call_channel_consume_purchases").size() == 1);

        // Two pay answers arrive after the clear, and the last one is the success. Its msg is
        // itself a JSON string, so it is parsed a second time.
        assertEquals(2, count("pay"));
        JSONObject result = new JSONObject(new JSONObject(answer("pay")).getString("msg"));
        assertEquals(1, new JSONObject(answer("pay")).getInt("code"));
        assertEquals(orderId, result.getString("orderid"));
        assertEquals("com.game.gem60", result.getString("productid"));
        assertTrue(reports("call_channel_consume_purchases").get(0).contains("tok-paid"));
        assertFalse(SdkManager.getInstance().getReports().stream().anyMatch(r -> r.contains("tok-rew") || r.contains("box.rew")));

        // a refunded order bought again: once booked, the account's refund list no longer holds it
        RefundApi.refunded("g9", "u1", "GPA.9-1", "gem60", "60 gems", "0.99");
        // GPA.9-1 is the order id just registered as refunded for game g9 and account u1.
        pay("super_refund_new_oid=GPA.9-1");
        Wait.until(() -> answer("getGoogleRefundOrder") != null);
        List<String> created = reports("mellerel_order_result");
        // The reissue's MR id comes from the newest order-result report, because no orderId answer
        // is read here.
        Matcher reissue = Pattern.compile("mellerel_order_id=(MR\\d+)").matcher(created.get(created.size() - 1));
        assertTrue(reissue.find());
        answers.clear();
        hand(purchase("com.game.gem60", reissue.group(1), "tok-reissue", true));
        Wait.until(() -> reports("call_channel_consume_purchases").size() == 2);
        assertEquals("1", code("getGoogleRefundOrder", "code"));
        // Each event reads as method name plus first argument, in call order: init first, then the
        // order query.
        assertEquals("[onSuccess 1, onFinish 0]", refundOrders("g9", "u1").toString());
    }

    @Test
    public void storeQueriesAndPlainCallsAnswerWithoutStore() throws Exception {
        // An empty product list is answered at once with the message "products is null".
        MelleRel.invoke("platform", "getProductsInfo", params("products", ""));
        Wait.until(() -> answer("getProductsInfo") != null);
        assertEquals("products is null", code("getProductsInfo", "msg"));
        answers.clear();
        // the empty query left no lock: the next queries answer
        for (String func : new String[]{"getProductsInfo", "getProductsInfos", "getProductsInfoJson"}) {
            // Product ids are joined with "|". With no store reply, each of the three queries is
            // expected to answer -10201 "responseList is null".
            MelleRel.invoke("platform", func, params("products", "gem60|gem120"));
            Wait.until(() -> answer(func) != null);
            assertEquals("-10201", code(func, "code"));
            assertEquals("responseList is null", code(func, "msg"));
        }
        answers.clear();
        // get_currency_type answers under func getProductsInfo, not otherFunction. The clear above
        // keeps the loop's earlier getProductsInfo answer from ending this wait.
        MelleRel.invoke("platform", "otherFunction", params("actionId", "get_currency_type", "param", "{\"product_id\":\"gem60\"}"));
        Wait.until(() -> answer("getProductsInfo") != null);
        assertEquals("-10201", code("getProductsInfo", "code"));

        MelleRel.invoke("platform", "getStoreReview", null);
        Wait.until(() -> answer("getStoreReview") != null);
        assertEquals("-10201", code("getStoreReview", "code"));

        // This call answers by starting a VIEW intent to the app's Play page, read back from the
        // activity's shadow.
        MelleRel.invoke("platform", "getAPPStoreReview", null);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());

        MelleRel.invoke("platform", "logout", null);
        MelleRel.invoke("platform", "exit", null);
        // Read without waiting, so the logout and exit answers must already have arrived while
        // invoke ran.
        assertEquals("1", code("logout", "code"));
        assertEquals("109", code("logout", "type"));
        assertEquals("105", code("exit", "code"));
    }

    /** The refund SDK's init and order callbacks for an account at a new launch, each as "<name> <code>". */
    private List<String> refundOrders(String gameId, String account) {
        List<String> events = new ArrayList<>();
        Object callback = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{RefundInitCallback.class,
                RefundOrderCallback.class}, (proxy, method, args) -> events.add(method.getName() + " " + args[0]));
        RefundSdkManager.getInstance().init(activity, new RefundConfig(gameId, "op1"), (RefundInitCallback) callback);
        Wait.until(() -> !events.isEmpty());
        RefundSdkManager.getInstance().refundOrder(activity, account, (RefundOrderCallback) callback);
        // waiting orders open the order page instead
        Wait.until(() -> events.size() > 1 || shadowOf(activity).peekNextStartedActivity() != null);
        return events;
    }

    /**
     * Reports OK with the single purchase through the listener that BillingManager holds, the same
     * path a Play update takes.
     */
    private static void hand(Purchase purchase) {
        BillingManager.getInstece().getBillingUpdatesListener().purchasesUpdatedCallback(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), Arrays.asList(purchase));
    }

    /**
     * Product, price and name are fixed; only customData differs, and it picks the branch pay
     * takes.
     */
    private void pay(String customData) {
        MelleRel.invoke("platform", "pay", params("amount", "0.99", "productId", "gem60", "productName", "60 gems", "customData", customData));
    }

    /** A purchase as the store hands it over, signed by the store or (forged) by someone else. */
    private static Purchase purchase(String sku, String orderId, String token, boolean storeSigned) throws Exception {
        String json = new JSONObject().put("orderId", "GPA." + token).put("packageName", "com.prinodor.gamemaker")
                .put("productId", sku).put("purchaseTime", 1700000000000L).put("purchaseState", 0)
                .put("purchaseToken", token).put("obfuscatedAccountId", orderId).put("acknowledged", false).toString();
        // A forged purchase signs the JSON with a trailing space, so the signature fits other text
        // and fails against json.
        return new Purchase(json, PayApi.sign(storeSigned ? json : json + " "));
    }

    /**
     * Returns the json of the last answer for func, or null if there is none, so later answers
     * hide earlier ones.
     */
    private String answer(String func) {
        String found = null;
        for (String[] a : answers) {
            if (a[1].equals(func)) {
                found = a[2];
            }
        }
        return found;
    }

    private int count(String func) {
        return (int) answers.stream().filter(a -> a[1].equals(func)).count();
    }

    /**
     * Fails if func has no answer or the key is missing.
     */
    private String code(String func, String key) throws Exception {
        return new JSONObject(answer(func)).getString(key);
    }

    /**
     * The match needs "," or "}" after the name. So "mellerel_order" would not match
     * "event_name=mellerel_order_result,".
     */
    private static List<String> reports(String event) {
        List<String> found = new ArrayList<>();
        for (String r : SdkManager.getInstance().getReports()) {
            if (r.contains("event_name=" + event + ",") || r.contains("event_name=" + event + "}")) {
                found.add(r);
            }
        }
        return found;
    }

    /**
     * Takes alternating key and value. An odd count throws ArrayIndexOutOfBoundsException, and a
     * repeated key keeps its last value.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Looks only at fields declared on the target's own runtime class, not inherited ones. Any
     * reflection failure becomes an AssertionError.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
