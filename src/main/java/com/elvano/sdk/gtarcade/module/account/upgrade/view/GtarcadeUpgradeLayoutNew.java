/*
 * Builds the upgrade form by reusing a CenterScrollViewLayout under a logo, in a 330x310 dp box
 * centred on screen, with new button text and hints and the agreement shown. setonUpdataListener
 * wires its register button to checks of the account, the password and the agreement tick, in that
 * order, calling the listener only when all pass. The other setters forward to the form or to
 * BaseLayout.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.BaseLayout;
import com.elvano.sdk.gtarcade.common.view.CenterScrollViewLayout;
import com.elvano.sdk.gtarcade.module.base.OnLoseFocusListener;

/**
 * Guest upgrade form: e-mail, password, user agreement and the upgrade button (the register
 * form without its captcha).
 */
public class GtarcadeUpgradeLayoutNew extends BaseLayout {
    private CenterScrollViewLayout mCenterScrollViewLayout;

    public GtarcadeUpgradeLayoutNew(Context context) {
        super(context);
        setCloseLoginMsg("Gta账号升级页");
        mCenterScrollViewLayout = new CenterScrollViewLayout(context);
        mCenterScrollViewLayout.setOverScrollMode(CenterScrollViewLayout.OVER_SCROLL_NEVER);
        mCenterScrollViewLayout.setVerticalScrollBarEnabled(false);
        mCenterScrollViewLayout.setButtonText(Tools.getString(context, "gta_next"));
        mCenterScrollViewLayout.setAccountHint(Tools.getString(context, "gta_input_email"));
        mCenterScrollViewLayout.setPasswordHint(Tools.getString(context, "gta_input_password"));
        mCenterScrollViewLayout.setProtocalVisible();

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(createLogoView(context, 15));
        // The form is 230 dp high with a 25 dp gap above it, inside the 310 dp box.
        LinearLayout.LayoutParams formParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 230));
        formParams.topMargin = LayoutUtils.dpToPx(context, 25);
        linearLayout.addView(mCenterScrollViewLayout, formParams);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(context, 330), LayoutUtils.dpToPx(context, 310));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(linearLayout, lp);
    }

    public void setOnProtocalListener(View.OnClickListener listener) {
        mCenterScrollViewLayout.setOnProtocalListener(listener);
    }

    public void setonUpdataListener(final onUpdataListener listener) {
        // Until this is called, the button has no handler from this class.
        mCenterScrollViewLayout.setOnRegisterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the form's public fields at click time, so the values are those typed when
                // the button is pressed.
                String email = mCenterScrollViewLayout.mAccountLayout.getText();
                String password = mCenterScrollViewLayout.mPasswordLayout.getText();
                // With ||, the password is not checked once the account fails; this handler shows
                // nothing itself on either failure.
                if (!Tools.isAccountLegitimate(getContext(), email) || !Tools.isPswLegitimate(getContext(), password)) {
                    return;
                }
                // The agreement comes last, so its toast shows only when both fields pass.
                if (!mCenterScrollViewLayout.isChecked()) {
                    ToastUtils.show(getContext(), Tools.getString(getContext(), "gta_agreen_protocal"));
                    return;
                }
                // With a null listener a valid click does nothing.
                if (listener != null) {
                    listener.onClick(email, password);
                }
            }
        });
    }

    public void setOnLoseFocus(OnLoseFocusListener listener) {
        mCenterScrollViewLayout.setOnLoseFocus(listener);
    }

    public void showBack(boolean show) {
        setEnableBack(show);
    }

    public interface onUpdataListener {
        void onClick(String email, String password);
    }
}
