/*
 * Builds a fixed result page: a title and a "type: account" line on a rounded dark panel, 330 dp
 * wide and as tall as its text, centred on screen. Back is disabled and nothing here takes input.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.BaseLayout;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;

/**
 * Page shown after a guest account is upgraded: the new account and its type.
 */
public class GuestUpgradeSuccessLayout extends BaseLayout {

    public GuestUpgradeSuccessLayout(Context context, String account, String typeName) {
        super(context);
        setEnableBack(false);
        CustomTextView title = new CustomTextView(context);
        title.setText(Tools.getString(context, "gta_setup_complete"));
        title.setTextSize(24);
        title.setTextColor(0xffa39dba);

        CustomTextView text = new CustomTextView(context);
        // Joins the two values as typeName + ": " + account, so "Google" and "abc" give "Google:
        // abc"; a null shows as "null".
        text.setText(typeName + ": " + account);
        text.setTextSize(16);
        text.setTextColor(0xffff9933);

        LinearLayout linearLayout = new LinearLayout(context);
        int padding = LayoutUtils.dpToPx(context, 22);
        linearLayout.setBackground(new RoundCorner(0xff030410, 32));
        // The same 22 dp padding on all four sides.
        linearLayout.setPadding(padding, padding, padding, padding);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(title);
        linearLayout.addView(text);

        LayoutParams lp = new LayoutParams(LayoutUtils.dpToPx(context, 330), LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(linearLayout, lp);
    }
}
