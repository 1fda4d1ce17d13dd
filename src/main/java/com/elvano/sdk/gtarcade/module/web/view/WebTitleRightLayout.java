/*
 * Builds the end-aligned part of a title bar: a grey single-line text, an image and a close
 * button. All sizes are fractions of the width from LayoutUtils.getLayoutWidth over a 600-unit
 * reference. The close button is pinned to the parent's end and the image is placed just before it
 * by id, while the text is centred in this layout. setClickListener gives the text and the image
 * one shared listener, and the close button gets its own.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;

public class WebTitleRightLayout extends RelativeLayout {

    private TextView mTextView;
    private ImageView mImageView;
    private ImageView mCloseView;
    private int mLayoutWidth;

    public WebTitleRightLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // This must be read before the create methods run, because each of them scales its sizes
        // from mLayoutWidth.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        mTextView = createTextView(context);
        mImageView = createImageView(context);
        mCloseView = createImageView(context, "yz_ic_web_close", "yz_ic_web_close");
        // The close button needs an id before the next statement, because the image's START_OF
        // rule refers to its anchor by id. The image's params already exist because
        // createImageView set them.
        mCloseView.setId(View.generateViewId());
        ((LayoutParams) mImageView.getLayoutParams()).addRule(START_OF, mCloseView.getId());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_END);
        this.setLayoutParams(params);
        this.addView(mTextView);
        this.addView(mImageView);
        this.addView(mCloseView);
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    private TextView createTextView(Context context) {
        CustomTextView textView = new CustomTextView(context);
        // The size is in raw pixels, not sp, so it follows the layout width rather than the user's
        // font scale. A width of 1080 gives 32*1080/600 = 57 px, truncated from 57.6.
        int textSize = 32 * mLayoutWidth / 600;
        textView.setSingleLine();
        textView.setTextColor(0xFF888888);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // At a width of 1080 this is 36 px, and the same value is used as the right margin below.
        int padding = 20 * mLayoutWidth / 600;
        textView.setPadding(padding, padding, padding, padding);

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.rightMargin = (20 * mLayoutWidth / 600);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * The image is 90 by 60 units, so at a width of 1080 it measures 162 by 108 px with a 54 px
     * right margin. It starts VISIBLE with no drawable until setImageDrawable or setVisible
     * changes it.
     */
    private ImageView createImageView(Context context) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ScaleType.FIT_CENTER);
        iv.setAdjustViewBounds(true);
        int padding = 12 * mLayoutWidth / 600;
        iv.setPadding(padding, padding, padding, padding);

        LayoutParams params = new LayoutParams(90 * mLayoutWidth / 600, 60 * mLayoutWidth / 600);
        params.rightMargin = 30 * mLayoutWidth / 600;
        params.addRule(CENTER_VERTICAL);
        iv.setLayoutParams(params);
        return iv;
    }

    private ImageView createImageView(Context context, String normal, String pressed) {
        ImageView iv = new ImageView(context);
        iv.setImageDrawable(DrawableUtils.newSelector(context, normal, pressed));
        iv.setScaleType(ScaleType.FIT_CENTER);
        iv.setAdjustViewBounds(true);
        int padding = 12 * mLayoutWidth / 600;
        iv.setPadding(padding, padding, padding, padding);

        // Pinned to the end, vertically centred; the image sits just before it (see init).
        LayoutParams params = new LayoutParams(60 * mLayoutWidth / 600, 60 * mLayoutWidth / 600);
        params.leftMargin = padding;
        params.addRule(ALIGN_PARENT_END);
        params.addRule(CENTER_VERTICAL);
        iv.setLayoutParams(params);
        // Unlike the text and the image, the close button starts GONE, and only setVisible can
        // show it.
        iv.setVisibility(GONE);
        return iv;
    }

    /**
     * Passing false hides the image but keeps the new drawable for when it is shown later.
     */
    public void setImageDrawable(Drawable drawable, boolean isShow) {
        mImageView.setImageDrawable(drawable);
        mImageView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setText(String text, boolean isShow) {
        mTextView.setText(text);
        mTextView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setVisible(boolean showText, boolean showImage, boolean showClose) {
        mTextView.setVisibility(showText ? VISIBLE : GONE);
        mImageView.setVisibility(showImage ? VISIBLE : GONE);
        mCloseView.setVisibility(showClose ? VISIBLE : GONE);
    }

    /**
     * The shared listener can tell the text from the image by the View passed to onClick.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        mTextView.setOnClickListener(clickListener);
        mImageView.setOnClickListener(clickListener);
    }

    public void setOnCloseClickListener(View.OnClickListener clickListener) {
        mCloseView.setOnClickListener(clickListener);
    }
}
