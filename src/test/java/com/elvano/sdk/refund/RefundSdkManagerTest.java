/*
 * Tests RefundSdkManager: init against the server, the refund order query and the page it opens,
 * and pullRefundOrder, which reports how the game's re-issued purchase went. Every callback
 * appends a short line to the shared events list, so each test ends by comparing the whole
 * sequence of init, order, finish, failed and other events. RefundApi seeds games and refunded
 * orders before init. openPage waits for the activity the SDK starts from the game and builds it,
 * and collect and find walk that activity's views by their text.
 */
package com.elvano.sdk.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvano.sdk.refund.base.RefundOrderDetailsInfo;
import com.elvano.sdk.refund.callback.RefundInitCallback;
import com.elvano.sdk.refund.callback.RefundOrderCallback;
import com.elvano.sdk.refund.config.RefundConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.GameServer;
import standin.RefundApi;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class RefundSdkManagerTest {
    /**
     * One line per callback, appended in the order the callbacks fire across the whole test.
     */
    private final List<String> events = new ArrayList<>();
    private Activity game;

    private final RefundOrderCallback orderCallback = new RefundOrderCallback() {
        @Override
        public void onFinish(int code, String describe) {
            events.add("finish " + code);
        }

        @Override
        public void onFailed(int code, String describe) {
            events.add("failed " + code);
        }

        @Override
        public void googleOrder(RefundOrderDetailsInfo info) {
            events.add("order " + info.getOrderId() + " " + info.getProductId());
        }

        @Override
        public void onOther(String name, Map<String, Object> map) {
            // Only the map's "url" entry is recorded, for example "customerService" followed by
            // the support address.
            events.add(name + " " + map.get("url"));
        }
    };

    @Before
    public void setUp() throws Exception {
        // The server is started and a new game activity is built before each test.
        GameServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Blocks until the init callback answers, then records the answer in events as "init ok
     * <code>" or "init failed <code>".
     */
    private void init(String gameId) {
        final List<String> result = new ArrayList<>();
        RefundSdkManager.getInstance().init(game, new RefundConfig(gameId, "op1"), new RefundInitCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                result.add("ok " + code);
            }

            @Override
            public void onFailed(int code, String msg) {
                result.add("failed " + code);
            }
        });
        Wait.until(() -> !result.isEmpty());
        events.add("init " + result.get(0));
    }

    /** Waits for the order page the SDK starts and opens it; returns its rows' and links' texts. */
    private RefundSdkActivity openPage(List<String> texts) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes each intent it returns, so the assignment inside the
        // wait keeps the intent that ended the wait.
        Wait.until(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        // The started intent is built into a RefundSdkActivity by hand, and all its texts are
        // gathered from the decor view.
        RefundSdkActivity page = Robolectric.buildActivity(RefundSdkActivity.class, started[0]).setup().get();
        collect(page.getWindow().getDecorView(), texts);
        return page;
    }

    /**
     * Walks the views depth-first, adding each TextView's text and descending into each
     * ViewGroup's children in order; other views add nothing.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Returns the first TextView, in depth-first order, whose text contains the given text, or
     * null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void initReportsServerAnswerAndRejectsMissingIds() {
        init("g1");
        final List<String> failed = new ArrayList<>();
        RefundInitCallback callback = new RefundInitCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                failed.add("ok");
            }

            @Override
            public void onFailed(int code, String msg) {
                failed.add("failed " + code);
            }
        };
        // A null config and a config with an empty game id both fail with -1. Neither touches
        // events, which still holds only the earlier "init ok 1".
        RefundSdkManager.getInstance().init(game, null, callback);
        RefundSdkManager.getInstance().init(game, new RefundConfig("", "op1"), callback);
        assertEquals("[init ok 1]", events.toString());
        assertEquals("[failed -1, failed -1]", failed.toString());
    }

    @Test
    public void refundOrderOpensPageWithWaitingOrdersElseFinishes() {
        RefundApi.refunded("g2", "acc2", "GPA.2-1", "gem_1", "Gems", "0.99");
        init("g2");
        RefundSdkManager.getInstance().refundOrder(game, "acc2", orderCallback);
        List<String> texts = new ArrayList<>();
        openPage(texts);
        // An order row reads as the product name, two spaces, the price, a line break and then
        // "Order:" with the order id.
        assertTrue(texts.toString(), texts.contains("Gems  0.99\nOrder: GPA.2-1"));
        assertTrue(texts.contains("Contact customer service"));

        // For an account with no refunded orders the query reports finish 0 and opens no page.
        RefundSdkManager.getInstance().refundOrder(game, "nobody", orderCallback);
        Wait.until(() -> events.size() == 2);
        // For a game registered with both flags false, refundOrder reports finish 0. That event is
        // already in events when the assertion runs, with no wait in between.
        RefundApi.game("g2off", false, false);
        init("g2off");
        RefundSdkManager.getInstance().refundOrder(game, "acc2", orderCallback);
        assertEquals("[init ok 1, finish 0, init ok 1, finish 0]", events.toString());
        // Neither finishing query started a page.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void forcedPagePicksRowsLinksSupportAndBlocksBack() {
        // With both flags true the page is forced: it shows no Close and ignores the back button.
        RefundApi.game("g3", true, true);
        RefundApi.refunded("g3", "acc3", "GPA.3-1", "gem_5", "Gem pack", "4.99");
        init("g3");
        RefundSdkManager.getInstance().refundOrder(game, "acc3", orderCallback);
        RefundSdkActivity page = openPage(new ArrayList<>());
        View root = page.getWindow().getDecorView();
        assertNull(find(root, "Close"));
        page.onBackPressed();
        assertFalse(page.isFinishing());
        // "Contact customer service" reports through onOther. Clicking the order row reports the
        // order through googleOrder and finishes the page.
        find(root, "Contact customer service").performClick();
        find(root, "GPA.3-1").performClick();
        assertTrue(page.isFinishing());
        // the re-issue purchase failed: a forced flow reports failure
        RefundSdkManager.getInstance().pullRefundOrder(game, "{\"code\":-10204,\"msg\":\"unpaid\"}");
        assertEquals("[init ok 1, customerService https://support.refund.example/search?gid=g3, "
                + "order GPA.3-1 gem_5, failed -1]", events.toString());
    }

    @Test
    public void pullRefundOrderDropsReissuedOrderFromNextQuery() {
        RefundApi.refunded("g4", "acc4", "GPA.4-1", "gem_1", "Gems", "0.99");
        RefundApi.refunded("g4", "acc4", "GPA.4-2", "gem_2", "More gems", "1.99");
        init("g4");
        RefundSdkManager.getInstance().refundOrder(game, "acc4", orderCallback);
        RefundSdkActivity page = openPage(new ArrayList<>());
        find(page.getWindow().getDecorView(), "GPA.4-1").performClick();

        // A success whose data names GPA.4-1 as re-issued is followed by another page, which lists
        // GPA.4-2 but not GPA.4-1.
        RefundSdkManager.getInstance().pullRefundOrder(game, "{\"code\":1,\"data\":\"super_refund_new_oid=GPA.4-1\"}");
        List<String> texts = new ArrayList<>();
        openPage(texts);
        assertFalse(texts.toString().contains("GPA.4-1"));
        assertTrue(texts.toString().contains("GPA.4-2"));

        // Once the last order is re-issued no orders are left, so finish 0 is reported, making
        // three events before the cancelled pull below.
        RefundSdkManager.getInstance().pullRefundOrder(game, "{\"code\":1,\"data\":\"super_refund_new_oid=GPA.4-2\"}");
        Wait.until(() -> events.size() == 3);
        // A cancelled re-issue, code 0, in this game whose page is not forced adds another finish
        // 0.
        RefundSdkManager.getInstance().pullRefundOrder(game, "{\"code\":0,\"msg\":\"cancelled\"}");
        assertEquals("[init ok 1, order GPA.4-1 gem_1, finish 0, finish 0]", events.toString());
    }
}
