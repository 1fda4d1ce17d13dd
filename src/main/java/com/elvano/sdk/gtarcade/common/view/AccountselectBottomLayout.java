/*
 * Builds a compact bar in one RelativeLayout from a full-size label and a small icon at its left.
 * The constructor creates both children and adds the label first, so the icon draws above it where
 * they overlap. Afterwards the owner fills in the label through setTextStyle and may swap the icon
 * with setImageDrawable.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * A fixed 40x130 dp bar holding one centred, single-line label and an icon at its left; text and
 * colour are set together through setTextStyle.
 */
public class AccountselectBottomLayout extends RelativeLayout {
    private TextView mTextView;
    private ImageView mIconImage;
    /**
     * Fixed view id given to the icon in createIconImage.
     */
    private final int ID_IMAGE = 1;

    public AccountselectBottomLayout(Context context) {
        super(context);

        // The label is added before the icon, and later children of a RelativeLayout draw on top,
        // so the icon stays visible over the label's area.
        mTextView = createTextView(context);
        addView(mTextView);
        mIconImage = createIconImage(context);
        addView(mIconImage);

        // These minimums match the label's fixed 130x40 dp params, so the bar cannot shrink below
        // its label.
        setMinimumHeight(LayoutUtils.dpToPx(context, 40));
        setMinimumWidth(LayoutUtils.dpToPx(context, 130));

        setGravity(Gravity.CENTER_VERTICAL);
    }

    private TextView createTextView(Context context) {
        CustomTextView textView = new CustomTextView(context);
        // A single line keeps long text from wrapping past the 40 dp height, and the 4 dp side
        // padding keeps centred text off the edges.
        textView.setSingleLine(true);
        textView.setTextSize(14);
        textView.setPadding(LayoutUtils.dpToPx(context, 4), 0,
                LayoutUtils.dpToPx(context, 4), 0);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new LayoutParams(LayoutUtils.dpToPx(context, 130), LayoutUtils.dpToPx(
                context, 40)));
        return textView;
    }

    private ImageView createIconImage(Context context) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 12), LayoutUtils.dpToPx(context, 40));
        // The icon slot is 12 dp wide and 40 dp tall, and the 15 dp top and 13 dp bottom padding
        // below leave 40 - 15 - 13 = 12 dp of height, so the drawable shows at about 12x12 dp, 20
        // dp in from the left edge.
        params.leftMargin = LayoutUtils.dpToPx(context, 20);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ImageView imageView = new ImageView(context);
        imageView.setId(ID_IMAGE);
        imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_gtarcade_new"));
        imageView.setPadding(0, LayoutUtils.dpToPx(context, 15), 0,
                LayoutUtils.dpToPx(context, 13));
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * Sets the text and its colour in one call; neither is set anywhere else, so the label stays
     * empty until this runs.
     */
    public void setTextStyle(String text, int color) {
        mTextView.setText(text);
        mTextView.setTextColor(color);
    }

    /**
     * Replaces the icon the constructor shows.
     */
    public void setImageDrawable(Drawable drawable) {
        mIconImage.setImageDrawable(drawable);
    }
}
