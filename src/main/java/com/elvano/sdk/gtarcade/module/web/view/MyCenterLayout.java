/*
 * Builds a fixed-size panel: a 30dp title bar, with back and close buttons at either end and a
 * centred single-line title, sits above a white WebView. The constructor picks the width once from
 * Tools.screenOrientation(). init then sizes the title bar, the WebView and the panel itself from
 * that width. Callers reach the inner views only through the listener, visibility and title
 * setters and getWebView, which all act on the views created during construction.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;

public class MyCenterLayout extends RelativeLayout {
    private ImageView mBackImage;
    private ImageView mCloseImage;
    private TextView mTitleText;
    private WebView mWebView;
    private int widthLayout;

    public MyCenterLayout(Context context) {
        super(context);
        // The width must be set before init runs, because every layout param built there reads
        // widthLayout. A true result gives 435dp and anything else gives 335dp.
        if (Tools.screenOrientation()) {
            widthLayout = LayoutUtils.dpToPx(context, 435);
        } else {
            widthLayout = LayoutUtils.dpToPx(context, 335);
        }
        init(context);
    }

    private void init(Context context) {
        RelativeLayout titleLayout = createTopLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthLayout, LayoutUtils
            .dpToPx(context, 30));

        mWebView = new WebView(context);
        mWebView.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams paramsWeb = new RelativeLayout.LayoutParams(widthLayout, LayoutUtils.dpToPx(
            context, 252));
        // The 30dp top margin equals the title bar height, so the WebView starts just below the
        // bar instead of overlapping it.
        paramsWeb.topMargin = LayoutUtils.dpToPx(context, 30);

        this.addView(titleLayout, params);
        this.addView(mWebView, paramsWeb);

        // The panel height of 282dp is the 30dp title bar plus the 252dp WebView. The centring
        // rule takes effect only when the parent is a RelativeLayout.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(widthLayout, LayoutUtils
            .dpToPx(context, 282));
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(relativeLayoutParams);
        setBackgroundColor(Color.TRANSPARENT);
    }

    private RelativeLayout createTopLayout(Context context) {
        RelativeLayout rl = new RelativeLayout(context);
        rl.setBackground(DrawableUtils.getDrawable(context, "yz_ic_mycenter_title"));
        mBackImage = createImageView(context, DrawableUtils.getDrawable(context, "yz_ic_mycenter_back"));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(context, 30),
            LayoutUtils.dpToPx(context, 30));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);

        mTitleText = new CustomTextView(context);
        mTitleText.setTextColor(Color.WHITE);
        mTitleText.setTextSize(14f);
        mTitleText.setSingleLine();
        mTitleText.setFocusable(false);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setMaxWidth(LayoutUtils.dpToPx(context, 340));
        mTitleText.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutUtils
            .dpToPx(context, 30));
        // The title is centred in the whole bar, not between the buttons, so hiding the back
        // button does not move it. The 50dp side margins narrow the space the title is measured
        // in, which keeps long text off the 30dp buttons.
        titleParams.leftMargin = LayoutUtils.dpToPx(context, 50);
        titleParams.rightMargin = LayoutUtils.dpToPx(context, 50);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mCloseImage = createImageView(context, DrawableUtils.getDrawable(context, "yz_ic_mycenter_close"));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(context, 30),
            LayoutUtils.dpToPx(context, 30));
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);

        rl.addView(mBackImage, params);
        rl.addView(mTitleText, titleParams);
        rl.addView(mCloseImage, closeParams);
        return rl;
    }

    private ImageView createImageView(Context context, Drawable imgDrawable) {
        ImageView imageView = new ImageView(context);
        // The caller's params make each button a 30dp square, and the 10dp padding on every side
        // leaves a 10dp centre (30 - 2 × 10) for the drawable.
        imageView.setScaleType(ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageDrawable(imgDrawable);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        int padding = LayoutUtils.dpToPx(context, 10);
        imageView.setPadding(padding, padding, padding, padding);
        return imageView;
    }

    public void setCloseClickListener(OnClickListener l) {
        mCloseImage.setOnClickListener(l);
    }

    public void setBackClickListener(OnClickListener l) {
        mBackImage.setOnClickListener(l);
    }

    /**
     * GONE, unlike INVISIBLE, means a hidden back button takes no space and receives no taps.
     */
    public void setBackVisibility(boolean visible) {
        mBackImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleText(String title) {
        mTitleText.setText(title);
    }

    /**
     * Returns the WebView instance added in init, for callers to configure and load. Its 252dp
     * height is fixed.
     */
    public WebView getWebView() {
        return mWebView;
    }
}
