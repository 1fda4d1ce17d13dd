/*
 * Assembles a web page screen: a 44dp gray title bar holding the left layout, a centered
 * single-line title and the right layout, and beneath it the WebView, an error layout and a 3dp
 * horizontal progress bar, all placed below the bar by its id. The error layout and progress bar
 * start hidden. Callers reach the WebView and sub-layouts through getters and drive the title,
 * progress and right-side controls through setters that forward to the child views.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;

/**
 * 网页页面: 标题栏 (左侧返回/关闭、标题、右侧文字/图片)，其下进度条、WebView 与加载失败页
 */
public class WebLayout extends RelativeLayout {
    private WebTitleLeftLayout mLeftLayout;
    private WebTitleRightLayout mRightLayout;
    private TextView mTitleText;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private WebErrorLayout mErrorLayout;

    public WebLayout(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        RelativeLayout title = new RelativeLayout(context);
        // The bar needs an id so the three lower views can use a BELOW rule on it; without one the
        // rule has nothing to anchor to.
        int titleId = generateViewId();
        title.setId(titleId);
        title.setBackgroundColor(0xFFF5F5F5);
        mLeftLayout = new WebTitleLeftLayout(context);
        title.addView(mLeftLayout);
        mTitleText = new CustomTextView(context);
        mTitleText.setTextColor(0xFF333333);
        mTitleText.setTextSize(16f);
        mTitleText.setSingleLine();
        mTitleText.setGravity(Gravity.CENTER);
        // Centered in the bar itself, independent of the widths of the left and right layouts.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        title.addView(mTitleText, titleParams);
        mRightLayout = new WebTitleRightLayout(context);
        title.addView(mRightLayout);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 44)));

        mWebView = new WebView(context);
        // WebView and error layout share the same area under the bar; the error layout is added
        // later, so it draws above the WebView when made visible.
        addView(mWebView, below(titleId, LayoutParams.MATCH_PARENT));
        mErrorLayout = new WebErrorLayout(context);
        mErrorLayout.setVisibility(GONE);
        addView(mErrorLayout, below(titleId, LayoutParams.MATCH_PARENT));

        // Added last so it sits over the top edge of the WebView; being indeterminate, it shows no
        // value and showProgressBar only toggles its visibility.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, below(titleId, LayoutUtils.dpToPx(context, 3)));
    }

    /**
     * Builds full-width params of the given height placed below the view with the given id; each
     * child gets its own params object.
     */
    private static LayoutParams below(int id, int height) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params.addRule(BELOW, id);
        return params;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public WebErrorLayout getErrorLayout() {
        return mErrorLayout;
    }

    public WebTitleLeftLayout getLeftLayout() {
        return mLeftLayout;
    }

    public WebTitleRightLayout getRightLayout() {
        return mRightLayout;
    }

    public void setTitleText(String text) {
        mTitleText.setText(text);
    }

    public void showProgressBar(boolean show) {
        mProgressBar.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 左侧按钮先全部隐藏，由 WebModel 按 LeftButton 再显示
     */
    public void setLeftLayout() {
        // Passing false for all four flags hides every left control.
        mLeftLayout.setVisible(false, false, false, false);
    }

    public void setRightLayout(boolean showText, boolean showImage, boolean showClose) {
        mRightLayout.setVisible(showText, showImage, showClose);
    }

    public void setRightText(String text, boolean show) {
        mRightLayout.setText(text, show);
    }

    public void setRightImage(Drawable drawable, boolean show) {
        mRightLayout.setImageDrawable(drawable, show);
    }
}
