/*
 * A centred horizontal row of two 12 sp labels: grey plain text followed by an orange underlined
 * link. setTextView fills both labels, and setRightClickListener makes only the link respond to
 * taps.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * Bottom hint row: a plain text followed by an underlined link, centred.
 */
public class GtarcadeBottomHintLayout extends LinearLayout {
    private TextView mLeftText;
    private TextView mRightText;

    public GtarcadeBottomHintLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mLeftText = new CustomTextView(context);
        mLeftText.setTextSize(12);
        mLeftText.setTextColor(0xFFCCCCCC);
        mRightText = new CustomTextView(context);
        mRightText.setTextSize(12);
        mRightText.setTextColor(0xFFFF9933);
        mRightText.setPaintFlags(mRightText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // A 4 dp left padding puts a gap between the two texts without a separate spacer view.
        mRightText.setPadding(LayoutUtils.dpToPx(context, 4), 0, 0, 0);
        addView(mLeftText);
        addView(mRightText);
    }

    public void setTextView(String left, String right) {
        mLeftText.setText(left);
        mRightText.setText(right);
    }

    /**
     * The whole row is not clickable; only the right label takes the listener.
     */
    public void setRightClickListener(View.OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }
}
