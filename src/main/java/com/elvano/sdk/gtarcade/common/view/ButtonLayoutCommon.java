/*
 * Wraps a single CustomButton in a LinearLayout, so a form can add one full-width action button
 * with a top margin. init builds the button and then gives the wrapper LinearLayout params with
 * the same height. The three listener setters all set the click listener of that same button, so
 * whichever runs last wins. The clickable and enabled overrides keep the wrapper and the button in
 * step.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class ButtonLayoutCommon extends LinearLayout {
    private Button btn;

    public ButtonLayoutCommon(Context context) {
        this(context, 0);
    }

    /**
     * marginTop is in dp, and the default height is 52 dp, already converted to pixels here.
     */
    public ButtonLayoutCommon(Context context, int marginTop) {
        super(context);
        init(context, marginTop, LayoutUtils.dpToPx(context, 52));
    }

    /**
     * Unlike marginTop, height is used as-is for params.height, so it must already be in pixels,
     * for example LayoutUtils.dpToPx(context, 44).
     */
    public ButtonLayoutCommon(Context context, int marginTop, int height) {
        super(context);
        init(context, marginTop, height);
    }

    private void init(Context context, int marginTop,int height) {
        btn = createButton(context,height);
        addView(btn);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.height = height;
        params.topMargin = LayoutUtils.dpToPx(context, marginTop);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

    private Button createButton(Context context,int height) {
        Button btn = new CustomButton(context);
        // The first row matches any state that is not pressed, because the attribute is negated,
        // and the second matches pressed. A ColorStateList picks the first matching row, so the
        // first colour shows normally and the second shows while pressed.
        ColorStateList colorStateList = new ColorStateList(new int[][] {
                new int[] { -android.R.attr.state_pressed },
                new int[] { android.R.attr.state_pressed }
        }, new int[] {
                0xFF84412C,
                0xFFffffff
        });
        btn.setTextColor(colorStateList);
        btn.setTextSize(18.0F);
        // Builds a selector from the drawables named "yz_ic_button" and "yz_ic_button_hover"
        // through DrawableUtils.
        btn.setBackground(DrawableUtils.newSelector(context, "yz_ic_button",
                "yz_ic_button_hover"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.height = height;
        params.gravity = Gravity.CENTER;
        btn.setLayoutParams(params);
        return btn;
    }

    public void setBtnText(String text) {
        btn.setText(text);
    }

    public void setListener(View.OnClickListener listener) {
        btn.setOnClickListener(listener);
    }
    /**
     * Same effect as setListener: it replaces any listener set before.
     */
    public void setRegisterButtonListener(View.OnClickListener listener) {
        btn.setOnClickListener(listener);
    }
    public void setLoginButtonListener(View.OnClickListener listener) {
        btn.setOnClickListener(listener);
    }

    @Override
    public void setClickable(boolean clickable) {
        // The wrapper and the inner button both get the flag, so clicks on either follow the same
        // setting.
        super.setClickable(clickable);
        btn.setClickable(clickable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        btn.setEnabled(enabled);
    }
}
