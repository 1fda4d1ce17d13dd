/*
 * Builds the logout confirmation page in code: a BaseLayout with back disabled, and a centred
 * column holding the question, a confirm button and a cancel button. Confirm sets mConfirmed and
 * hands the activity to LogoutManager.logout; cancel and the close control only finish the
 * activity. The cancel report is made in one place, onDestroy, whatever closed the page.
 */
package com.elvano.sdk.gtarcade.module.exit;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.BaseLayout;
import com.elvano.sdk.gtarcade.common.view.ButtonLayoutCommon;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.OnCloseListener;

/**
 * 注销确认页: 确认 → LogoutManager.logout(ctx)；取消、关闭或返回 → LogoutManager.logoutCancel()
 */
public class LogoutModel extends BaseModel {
    /**
     * Set only by confirm; onDestroy reads it.
     */
    private boolean mConfirmed;

    public LogoutModel(SdkActivity sdkActivity, Intent intent) {
        this.mSdkActivity = sdkActivity;
        BaseLayout layout = new BaseLayout(sdkActivity);
        // The system back key still reaches BaseModel.goBack, which finishes this page because
        // getBackModel gives null.
        layout.setEnableBack(false);
        layout.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                mSdkActivity.finish();
            }
        });

        LinearLayout content = new LinearLayout(sdkActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = LayoutUtils.dpToPx(sdkActivity, 30);
        content.setPadding(padding, 0, padding, 0);

        CustomTextView message = new CustomTextView(sdkActivity);
        message.setText(Tools.getString(sdkActivity, IntL.sure_to_logout));
        message.setTextSize(16f);
        message.setGravity(Gravity.CENTER);
        content.addView(message);

        ButtonLayoutCommon confirm = new ButtonLayoutCommon(sdkActivity, 20);
        confirm.setBtnText(Tools.getString(sdkActivity, IntL.confirm));
        confirm.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before logout so that, if the activity is then closed, onDestroy does not
                // also report a cancel.
                mConfirmed = true;
                // This handler does not finish the page itself.
                LogoutManager.getInstance().logout(mSdkActivity);
            }
        });
        content.addView(confirm);

        ButtonLayoutCommon cancel = new ButtonLayoutCommon(sdkActivity, 12);
        cancel.setBtnText(Tools.getString(sdkActivity, IntL.cancel));
        cancel.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes; leaving the report to onDestroy keeps it from being sent twice.
                mSdkActivity.finish();
            }
        });
        content.addView(cancel);

        // Full width, as tall as its content, centred in the layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(content, params);
        mSdkActivity.setContentView(layout);
    }

    @Override
    public void onDestroy() {
        // Every way out other than confirm (cancel, close, back) reports the cancel.
        if (!mConfirmed) {
            LogoutManager.getInstance().logoutCancel();
        }
        super.onDestroy();
    }
}
