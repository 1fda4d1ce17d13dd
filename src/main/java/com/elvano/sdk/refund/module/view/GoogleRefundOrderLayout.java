/*
 * Builds the refund order page as a rounded dark vertical panel: a header with the title and,
 * unless forced, a close text that finishes the activity; a hint; a scrolling list with one
 * tappable row per refunded order; and an underlined customer-service line at the bottom. Texts
 * come from LanguageReader by key, falling back to the key itself when it returns null. A row tap
 * hands that row's order to the ItemCallback, and the bottom line's click is set later with
 * setBottomOnClickListener.
 */
package com.elvano.sdk.refund.module.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.refund.RefundSdkActivity;
import com.elvano.sdk.refund.base.RefundOrderDetailsInfo;
import com.elvano.sdk.refund.callback.ItemCallback;
import com.elvano.sdk.refund.common.RoundCorner;
import com.elvano.sdk.refund.common.util.LanguageReader;
import com.elvano.sdk.refund.common.util.LayoutUtils;

import java.util.List;

/**
 * The refund order page: title, hint, one row per refunded order (a tap re-issues it), and a
 * customer-service link at the bottom. Unless forced, a close button ends the page.
 */
public class GoogleRefundOrderLayout extends LinearLayout {
    private static final int TEXT_COLOR = 0xffa39dba;
    /**
     * Kept so setBottomOnClickListener can attach the customer-service handler after construction.
     */
    private final TextView mBottomView;

    public GoogleRefundOrderLayout(final RefundSdkActivity activity, List<RefundOrderDetailsInfo> orders,
                                   boolean isForceShow, final ItemCallback itemCallback) {
        super(activity);
        setOrientation(VERTICAL);
        setBackground(new RoundCorner(activity, 0xff030410));
        int padding = LayoutUtils.dpToPx(activity, 16);
        setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(activity);
        TextView title = createText(activity, "refund_title", 20);
        // Width 0 with weight 1 lets the title take all space the close text leaves.
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // In forced mode no close control is added, so this view itself offers no way to finish
        // the activity.
        if (!isForceShow) {
            TextView close = createText(activity, "refund_close", 16);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            header.addView(close);
        }
        addView(header);
        addView(createText(activity, "refund_tips", 14));

        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(VERTICAL);
        // A null list leaves the scroll area empty instead of failing.
        if (orders != null) {
            for (final RefundOrderDetailsInfo info : orders) {
                TextView row = new TextView(activity);
                row.setText(info.getProductName() + "  " + info.getAmount() + "\n"
                        + String.format(getString(activity, "refund_order_id"), info.getOrderId()));
                row.setTextColor(Color.WHITE);
                row.setBackground(new RoundCorner(activity, 0xff1c1a2e));
                row.setPadding(padding, padding / 2, padding, padding / 2);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own info, so a tap reports the order of that
                        // row.
                        itemCallback.callPay(info);
                    }
                });
                LayoutParams rowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowLp.topMargin = padding / 2;
                rows.addView(row, rowLp);
            }
        }
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(rows);
        // Height 0 with weight 1 makes the scroll area fill what the header, hint and bottom line
        // leave, so the customer-service line stays on screen however long the list is.
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        mBottomView = createText(activity, "refund_customer_service", 14);
        mBottomView.setGravity(Gravity.CENTER);
        mBottomView.getPaint().setUnderlineText(true);
        addView(mBottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBottomOnClickListener(OnClickListener listener) {
        mBottomView.setOnClickListener(listener);
    }

    /**
     * Shared styling for header, hint and bottom texts: localized text, the muted color and the
     * given size in sp.
     */
    private static TextView createText(Activity activity, String key, int size) {
        TextView textView = new TextView(activity);
        textView.setText(getString(activity, key));
        textView.setTextColor(TEXT_COLOR);
        textView.setTextSize(size);
        return textView;
    }

    private static String getString(Activity activity, String key) {
        String text = LanguageReader.getInstance().getString(activity, key);
        // A null lookup shows the key itself rather than an empty text.
        return text == null ? key : text;
    }
}
