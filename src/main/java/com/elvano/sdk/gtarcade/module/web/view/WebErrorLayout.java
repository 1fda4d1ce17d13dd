/*
 * Shows a white screen with a centered column holding a localized load-failure message above a
 * refresh button. The button's click handler is supplied later through setRefreshListener, which
 * passes it on to the button.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.ButtonLayoutCommon;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.constant.IntL;

/**
 * 网页加载失败时显示: 提示文字与刷新按钮
 */
public class WebErrorLayout extends RelativeLayout {
    private ButtonLayoutCommon mRefreshButton;

    public WebErrorLayout(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        CustomTextView message = new CustomTextView(context);
        message.setText(Tools.getString(context, IntL.web_error));
        message.setTextColor(0xFF888888);
        message.setGravity(Gravity.CENTER);
        content.addView(message);

        // Kept in a field because the refresh handler arrives after construction through
        // setRefreshListener.
        mRefreshButton = new ButtonLayoutCommon(context, 20);
        mRefreshButton.setBtnText(Tools.getString(context, IntL.refresh));
        content.addView(mRefreshButton);

        // Wrapping message and button in one column and centering that column keeps both together
        // in the middle of the screen at any size.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(content, params);
    }

    public void setRefreshListener(View.OnClickListener listener) {
        mRefreshButton.setListener(listener);
    }
}
