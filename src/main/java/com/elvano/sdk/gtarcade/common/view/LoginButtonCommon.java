/*
 * Lays out one rounded login choice as a RelativeLayout with three children placed by rules: an
 * icon pinned left, a single-line label centred on the whole button, and a small orange mark
 * pinned right that stays GONE until setSelectCurrentView. The constructor flag only picks the
 * background colour. The setters load the icon by drawable name and set the label's text and
 * typeface.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * One login choice, 44 dp high: icon on the left, text in the middle, and a selection mark on the
 * right (hidden until setSelectCurrentView(View.VISIBLE)). The recommended choice has a lighter
 * background.
 */
public class LoginButtonCommon extends RelativeLayout {
    private ImageView mIcon;
    private TextView mText;
    private View mSelectView;

    public LoginButtonCommon(Context context, boolean isRecommended) {
        super(context);
        // The flag picks between two background colours, both with a 6 dp corner; the 44 dp
        // minimum height keeps the row at that height even when its content is shorter.
        setBackground(new RoundCorner(isRecommended ? 0xFF4A5AA8 : 0xFF2E2F3E, LayoutUtils.dpToPx(context, 6)));
        setMinimumHeight(LayoutUtils.dpToPx(context, 44));

        int size = LayoutUtils.dpToPx(context, 24);
        mIcon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(size, size);
        iconParams.addRule(CENTER_VERTICAL);
        iconParams.addRule(ALIGN_PARENT_LEFT);
        iconParams.leftMargin = LayoutUtils.dpToPx(context, 12);
        addView(mIcon, iconParams);

        mText = new CustomTextView(context);
        mText.setTextSize(15);
        mText.setTextColor(0xFFFFFFFF);
        mText.setSingleLine(true);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centres the text on the full width rather than between the icon and the
        // mark, so the label sits in the same place whatever the icon is.
        textParams.addRule(CENTER_IN_PARENT);
        addView(mText, textParams);

        int markSize = LayoutUtils.dpToPx(context, 8);
        mSelectView = new View(context);
        // The corner value is half the side, which is 4 dp for the 8 dp mark.
        mSelectView.setBackground(new RoundCorner(0xFFFF9933, markSize / 2));
        mSelectView.setVisibility(GONE);
        LayoutParams markParams = new LayoutParams(markSize, markSize);
        markParams.addRule(CENTER_VERTICAL);
        markParams.addRule(ALIGN_PARENT_RIGHT);
        markParams.rightMargin = LayoutUtils.dpToPx(context, 14);
        addView(mSelectView, markParams);
    }

    public void setLoginButtonIcon(String name) {
        // name is a drawable name that DrawableUtils resolves against this view's context.
        mIcon.setImageDrawable(DrawableUtils.getDrawable(getContext(), name));
    }

    public void setLoginButtonText(String text) {
        mText.setText(text);
    }

    public void setLoginButtonTextTypeface(Typeface typeface) {
        mText.setTypeface(typeface);
    }

    /** visibility is View.VISIBLE to mark this choice as the current one, View.GONE to clear it. */
    public void setSelectCurrentView(int visibility) {
        mSelectView.setVisibility(visibility);
    }
}
