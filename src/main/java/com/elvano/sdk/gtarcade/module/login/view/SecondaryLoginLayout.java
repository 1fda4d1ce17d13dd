/*
 * Lays out the history-account screen as one vertical column, 300dp wide and centered in the
 * parent: the logo, the last-account card, then an underlined "add account" link. The setters only
 * forward to the card or the link, so the owning model supplies the user name, the avatar and both
 * click actions after construction.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.BaseLayout;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.SecondaryAccountCenterLayout;
import com.elvano.sdk.gtarcade.constant.IntL;

/**
 * History-account view: the card of the last account with its login button, and an "add account"
 * link under it. Close reports a cancel of this page.
 */
public class SecondaryLoginLayout extends BaseLayout {
    private SecondaryAccountCenterLayout mAccountLayout;
    private TextView mAddAccountText;

    public SecondaryLoginLayout(Context context) {
        super(context);
        // Message handed to the base layout for its close handling; it names this page.
        setCloseLoginMsg("历史登录账号记录页");
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(createLogoView(context, 0));
        mAccountLayout = new SecondaryAccountCenterLayout(context);
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 20dp gap between the logo and the account card.
        accountParams.topMargin = LayoutUtils.dpToPx(context, 20);
        content.addView(mAccountLayout, accountParams);
        mAddAccountText = new CustomTextView(context);
        mAddAccountText.setText(Tools.getString(context, IntL.add_new_account));
        mAddAccountText.setTextSize(14);
        // Opaque orange text. The next line ORs the underline flag into the existing paint flags,
        // so flags already set stay on.
        mAddAccountText.setTextColor(0xFFFF9933);
        mAddAccountText.setPaintFlags(mAddAccountText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mAddAccountText.setPadding(0, LayoutUtils.dpToPx(context, 16), 0, 0);
        content.addView(mAddAccountText);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 300), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(content, params);
    }

    /**
     * The listener fires from the card's own login button.
     */
    public void setOnConfirmListener(SecondaryAccountCenterLayout.onConfirmListener listener) {
        mAccountLayout.setOnConfirmListener(listener);
    }

    /**
     * Click handler for the underlined add-account text.
     */
    public void setOnAddAccountListener(OnClickListener listener) {
        mAddAccountText.setOnClickListener(listener);
    }

    /**
     * Forwards to the card; this layout keeps no copy of the name.
     */
    public void setUsername(String username) {
        mAccountLayout.setUsername(username);
    }

    public void setImageDrawable(Drawable drawable) {
        mAccountLayout.setImageDrawable(drawable);
    }
}
