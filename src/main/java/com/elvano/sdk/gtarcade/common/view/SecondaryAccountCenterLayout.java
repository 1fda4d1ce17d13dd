/*
 * Stacks a centred account row, holding a 24 dp icon and a single-line white name, above a login
 * button labelled from IntL.login. setUsername and setImageDrawable fill the row, and
 * setOnConfirmListener wraps the given listener so that a tap on the button reaches it.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.base.Account;

/**
 * Card of the last used account: account icon and name, and a login button that confirms it
 * (onConfirmListener.onClick(null): keep the account the screen loaded).
 */
public class SecondaryAccountCenterLayout extends LinearLayout {
    private ImageView mIcon;
    private TextView mUsername;
    private ButtonLayoutCommon mButton;

    public SecondaryAccountCenterLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout accountRow = new LinearLayout(context);
        accountRow.setGravity(Gravity.CENTER);
        int size = LayoutUtils.dpToPx(context, 24);
        mIcon = new ImageView(context);
        accountRow.addView(mIcon, new LayoutParams(size, size));
        mUsername = new CustomTextView(context);
        mUsername.setTextSize(16);
        mUsername.setTextColor(0xFFFFFFFF);
        mUsername.setSingleLine(true);
        mUsername.setPadding(LayoutUtils.dpToPx(context, 8), 0, 0, 0);
        accountRow.addView(mUsername);
        // The account row has a fixed height of 44 dp, and the name's 8 dp left padding spaces it
        // from the icon.
        addView(accountRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 44)));

        mButton = new ButtonLayoutCommon(context, 16);
        mButton.setBtnText(Tools.getString(context, IntL.login));
        addView(mButton);
    }

    public void setUsername(String username) {
        mUsername.setText(username);
    }

    public void setImageDrawable(Drawable drawable) {
        mIcon.setImageDrawable(drawable);
    }

    public void setOnConfirmListener(final onConfirmListener listener) {
        mButton.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Always passes null and never an account, so the receiver keeps the account
                    // already loaded; with a null listener, the tap does nothing.
                    listener.onClick(null);
                }
            }
        });
    }

    /**
     * A null account stands for keeping the account the screen loaded, and null is the only value
     * this class sends.
     */
    public interface onConfirmListener {
        /** account: the account chosen, or null to keep the one already loaded. */
        void onClick(Account account);
    }
}
