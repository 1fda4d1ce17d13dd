/*
 * Shows the explanation before the storage permission request and supplies hintLayout, the layout
 * PerPictureModel also uses. The constructor picks either the first-request text or the
 * already-refused text. Its continue button ends the activity with RESULT_AGREE for the caller to
 * check.
 */
package com.elvano.sdk.gtarcade.module.web;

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

/**
 * 申请存储权限前的说明 (UploadModel 以请求码 505 打开): 继续 → 结果码 405，取消 → 关闭。
 * extra "repetition" 为 "no" 时用户已拒绝过一次，说明改为拒绝后的提示
 */
public class PermissionsHintModel extends BaseModel {
    /**
     * Result code set only by the continue button. Cancel finishes without setting a result.
     */
    public static final int RESULT_AGREE = 405;

    public PermissionsHintModel(SdkActivity sdkActivity, Intent intent) {
        this.mSdkActivity = sdkActivity;
        // Only the exact value "no" counts as a repeat. A missing extra or any other value shows
        // the first-request text.
        boolean first = !"no".equals(intent.getStringExtra("repetition"));
        mSdkActivity.setContentView(hintLayout(sdkActivity,
                Tools.getString(sdkActivity, first ? IntL.per_sdcard_request : IntL.per_sdcard_warning),
                Tools.getString(sdkActivity, IntL.per_continue), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSdkActivity.setResult(RESULT_AGREE);
                        mSdkActivity.finish();
                    }
                }));
    }

    /**
     * 说明文字、确认按钮与取消按钮 (取消、关闭都只关闭页面)
     */
    static BaseLayout hintLayout(final SdkActivity activity, CharSequence text, String ok, View.OnClickListener onOk) {
        // Each call builds a new layout; nothing is cached between pages.
        BaseLayout layout = new BaseLayout(activity);
        // Back is turned off, so the page is left through its buttons.
        layout.setEnableBack(false);
        layout.getTitle().setIsCallBack(false);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // 30dp of side padding keeps the centered text off the screen edges.
        int padding = LayoutUtils.dpToPx(activity, 30);
        content.setPadding(padding, 0, padding, 0);
        CustomTextView message = new CustomTextView(activity);
        message.setText(text);
        message.setGravity(Gravity.CENTER);
        content.addView(message);
        ButtonLayoutCommon okButton = new ButtonLayoutCommon(activity, 20);
        okButton.setBtnText(ok);
        // The caller decides what confirming does. The cancel button below always just finishes
        // the activity, so a caller waiting on a result gets Android's default canceled result.
        okButton.setListener(onOk);
        content.addView(okButton);
        ButtonLayoutCommon cancel = new ButtonLayoutCommon(activity, 12);
        cancel.setBtnText(Tools.getString(activity, IntL.per_cancel));
        cancel.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        content.addView(cancel);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The column is full width and centered vertically in the layout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(content, params);
        return layout;
    }
}
