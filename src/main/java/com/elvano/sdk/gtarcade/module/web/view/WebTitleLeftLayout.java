/*
 * Builds a horizontal row of back, close, refresh and forward image buttons, sized from the width
 * that LayoutUtils.getLayoutWidth returns. Every button starts GONE, so nothing shows until
 * setVisible is called with the wanted flags. Listeners are attached button by button. The back
 * and close listeners are also stored, so onBackPressed can run them without a touch event.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class WebTitleLeftLayout extends LinearLayout {

    private ImageView mBackView;
    private ImageView mCloseView;
    private ImageView mRefreshView;
    private ImageView mForwardView;
    private int mLayoutWidth;
    /**
     * These fields are kept only so onBackPressed can call the same handlers. The refresh and
     * forward listeners are not stored.
     */
    private View.OnClickListener mBackClickListener;
    private View.OnClickListener mCloseClickListener;

    public WebTitleLeftLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        mBackView = createImageView(context, "yz_ic_web_back", "yz_ic_web_back");
        mCloseView = createImageView(context, "yz_ic_web_close", "yz_ic_web_close");
        mForwardView = createImageView(context, "yz_ic_web_forward", "yz_ic_web_forward");
        mRefreshView = createImageView(context, "yz_ic_web_refresh", "yz_ic_web_refresh");
        // The order of these addView calls sets the on-screen order along the row (back, close,
        // refresh, forward), not the order the buttons were created in.
        addView(mBackView);
        addView(mCloseView);
        addView(mRefreshView);
        addView(mForwardView);

        // The row wraps its content horizontally and fills the parent's height, with the buttons
        // centred vertically.
        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    private ImageView createImageView(Context context, String normal, String pressed) {
        ImageView iv = new ImageView(context);
        iv.setImageDrawable(DrawableUtils.newSelector(context, normal, pressed));
        iv.setScaleType(ScaleType.FIT_CENTER);
        iv.setAdjustViewBounds(true);
        // Sizes scale with a 600-unit reference width, using integer arithmetic. For example, a
        // width of 1080 gives padding 12*1080/600 = 21 (truncated from 21.6) and a width and height
        // of 60*1080/600 = 108.
        int padding = 12 * mLayoutWidth / 600;
        iv.setPadding(padding, padding, padding, padding);

        LayoutParams params = new LayoutParams(60 * mLayoutWidth / 600, 60 * mLayoutWidth / 600);
        // The left margin equals the padding, so adjacent buttons are 21 px apart at a width of
        // 1080.
        params.leftMargin = padding;
        iv.setLayoutParams(params);
        // setVisible is the only method here that shows a button.
        iv.setVisibility(GONE);
        return iv;
    }

    /**
     * Each flag maps to VISIBLE or GONE, so hidden buttons free their space and the shown ones
     * close up toward the start.
     */
    public void setVisible(boolean isShowBack, boolean isShowClose, boolean isShowRefresh, boolean isShowForward) {
        mBackView.setVisibility(isShowBack ? VISIBLE : GONE);
        mCloseView.setVisibility(isShowClose ? VISIBLE : GONE);
        mRefreshView.setVisibility(isShowRefresh ? VISIBLE : GONE);
        mForwardView.setVisibility(isShowForward ? VISIBLE : GONE);
    }

    public void setOnCloseClickListener(View.OnClickListener clickListener) {
        mCloseClickListener = clickListener;
        mCloseView.setOnClickListener(clickListener);
    }

    public void setOnBacklickListener(View.OnClickListener clickListener) {
        mBackClickListener = clickListener;
        mBackView.setOnClickListener(clickListener);
    }

    public void setOnRefreshlickListener(View.OnClickListener clickListener) {
        mRefreshView.setOnClickListener(clickListener);
    }

    public void setOnForwardlickListener(View.OnClickListener clickListener) {
        mForwardView.setOnClickListener(clickListener);
    }

    /**
     * Returns true when it handled the press. The back button wins if it is shown and has a stored
     * listener. Otherwise the close button's stored listener runs if that button is shown. If
     * neither applies it returns false, so the caller can fall back. isShown also requires the
     * view to be attached and every ancestor to be visible.
     */
    public boolean onBackPressed() {
        if (mBackView.isShown() && mBackClickListener != null) {
            mBackClickListener.onClick(mBackView);
            return true;
        } else if (mCloseView.isShown()) {
            mCloseClickListener.onClick(mCloseView);
            return true;
        }
        return false;
    }
}
