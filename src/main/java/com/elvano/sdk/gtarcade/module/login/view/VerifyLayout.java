/*
 * Builds the auto-login screen as a 300dp column centered in the parent: the logo, a title line,
 * an account line hidden by default and a switch-account button. Back and close are both off, so
 * the owning model drives the screen through the setters. It sets the title, shows the account
 * line when there is one, and enables switching by passing a listener.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.BaseLayout;
import com.elvano.sdk.gtarcade.common.view.ButtonLayoutCommon;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.constant.IntL;

/**
 * Auto-login view: "logging in" title, the account being logged in and a switch-account button.
 * It has no back or close: the screen ends with the verify result or the switch.
 */
public class VerifyLayout extends BaseLayout {
    private TextView mTitleText;
    private TextView mAccountText;
    private ButtonLayoutCommon mSwitchButton;

    public VerifyLayout(Context context) {
        super(context);
        setEnableBack(false);
        setEnableClose(false);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(createLogoView(context, 0));
        mTitleText = createText(context, 16);
        content.addView(mTitleText);
        mAccountText = createText(context, 14);
        // Stays hidden until setAccountVisibility(true). GONE also removes its space from the
        // column.
        mAccountText.setVisibility(GONE);
        content.addView(mAccountText);
        mSwitchButton = new ButtonLayoutCommon(context, 20);
        mSwitchButton.setBtnText(Tools.getString(context, IntL.switch_account));
        content.addView(mSwitchButton);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 300), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(content, params);
    }

    /**
     * Shared style for both text lines: the given size in sp, white, centered, with 10dp of top
     * padding to set it apart from the line above.
     */
    private TextView createText(Context context, int size) {
        TextView textView = new CustomTextView(context);
        textView.setTextSize(size);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, LayoutUtils.dpToPx(context, 10), 0, 0);
        return textView;
    }

    /** A null listener turns the switch button off. */
    public void setSwitchClickListener(OnClickListener listener) {
        mSwitchButton.setListener(listener);
        // The button is disabled whenever the listener is null. For example,
        // setSwitchClickListener(null) leaves it visible but not clickable.
        mSwitchButton.setEnabled(listener != null);
    }

    public void setAccountVisibility(boolean visible) {
        mAccountText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleText(String text) {
        mTitleText.setText(text);
    }

    public void setAccountText(String text) {
        mAccountText.setText(text);
    }
}
