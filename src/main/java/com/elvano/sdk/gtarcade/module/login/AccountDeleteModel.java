/*
 * Builds the page for a login whose account is pending deletion: logo, a message with the days
 * left, a revoke button, and details and cancel links. Revoke passes the restore token from the
 * intent to LoginManager.accountRestore; details opens SdkActivity on the details page with the
 * same token and end time. sExit is static, reset to 0 in the constructor and set by the back key
 * and both links, so onDestroy can tell a planned exit from an unplanned close.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.BaseLayout;
import com.elvano.sdk.gtarcade.common.view.ButtonLayoutCommon;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

/**
 * 账号删除页: the account that tried to log in is waiting for deletion until "end_time" (seconds
 * since 1970). Revoke restores it and logs it in, details opens the details page, cancel and close
 * report a login cancel.
 */
public class AccountDeleteModel extends BaseModel {
    /** Set to 1 before each intended exit, so onDestroy does not report a failed login. */
    static int sExit;
    private String mRestoreToken;
    private String mEndTime;

    public AccountDeleteModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // Reset here because the static value may still be 1 from an earlier page's exit.
        sExit = 0;
        // Both extras stay strings; the end time is parsed only in leftTime and is passed on
        // unchanged to the details page.
        mRestoreToken = intent.getStringExtra(Constants.ACCOUNT_DELETE_RESTORE_TOKEN);
        mEndTime = intent.getStringExtra(Constants.ACCOUNT_DELETE_END_TIME);
        BaseLayout layout = new BaseLayout(mSdkActivity);
        layout.setEnableBack(false);
        layout.setCloseLoginMsg("账号删除页");
        LinearLayout content = new LinearLayout(mSdkActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(layout.createLogoView(mSdkActivity, 0));
        // Three lines: the ACCOUNT_DELETE_ING text, the leftTime result, then the
        // ACCOUNT_DELETE_CANNOT_RECOVERED text.
        content.addView(createText(Tools.getString(mSdkActivity, IntL.ACCOUNT_DELETE_ING) + "\n"
                + leftTime() + "\n" + Tools.getString(mSdkActivity, IntL.ACCOUNT_DELETE_CANNOT_RECOVERED), Color.WHITE));
        ButtonLayoutCommon revoke = new ButtonLayoutCommon(mSdkActivity, 20);
        revoke.setBtnText(Tools.getString(mSdkActivity, IntL.ACCOUNT_DELETE_REVOKE));
        revoke.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike details and cancel, this neither sets sExit nor finishes the page.
                LoginManager.getInstance().accountRestore(mSdkActivity, mRestoreToken);
            }
        });
        content.addView(revoke);
        TextView details = createText(Tools.getString(mSdkActivity, IntL.ACCOUNT_DELETE_DETAILS), 0xFFFF9933);
        // OR-ing in the underline flag keeps the flags already set.
        details.setPaintFlags(details.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before finish so this page's onDestroy sees a planned exit.
                sExit = 1;
                Intent intent = new Intent(mSdkActivity, SdkActivity.class);
                intent.putExtra("model", Constants.ACCOUNT_DELETE_DETAILS_MODEL);
                intent.putExtra(Constants.ACCOUNT_DELETE_RESTORE_TOKEN, mRestoreToken);
                intent.putExtra(Constants.ACCOUNT_DELETE_END_TIME, mEndTime);
                mSdkActivity.startActivity(intent);
                mSdkActivity.finish();
            }
        });
        content.addView(details);
        TextView cancel = createText(Tools.getString(mSdkActivity, IntL.ACCOUNT_CANCEL_LOGIN), Color.LTGRAY);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports loginCancel itself and marks the exit, so onDestroy adds no
                // failure.
                sExit = 1;
                LoginManager.getInstance().loginCancel("账号删除页");
                mSdkActivity.finish();
            }
        });
        content.addView(cancel);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutUtils.dpToPx(mSdkActivity, 300), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(content, params);
        mSdkActivity.setContentView(layout);
    }

    /** "n days" left until end_time, or "less than a day". */
    private String leftTime() {
        long days = 0;
        try {
            // end_time is in seconds, hence the times 1000, and integer division drops any part
            // day. For example, 3.5 days ahead gives 3, 12 hours ahead gives 0, and a time two
            // days past gives -2; the last two are both shown as less than a day.
            days = (Long.parseLong(mEndTime) * 1000 - System.currentTimeMillis()) / (24 * 3600 * 1000L);
        } catch (NumberFormatException e) {
            // A null or non-numeric end_time ends here, since parseLong throws
            // NumberFormatException for null too; days stays 0.
            GtaLog.d("account delete end_time: " + mEndTime);
        }
        return days < 1 ? Tools.getString(mSdkActivity, IntL.ACCOUNT_DELETE_LESS_DAY)
                : String.format(Tools.getString(mSdkActivity, IntL.ACCOUNT_DELETE_DAY), days);
    }

    /**
     * Shared look for the message and both links: size 14, centred, with 12 dp above each.
     */
    private TextView createText(String text, int color) {
        TextView textView = new CustomTextView(mSdkActivity);
        textView.setText(text);
        textView.setTextSize(14);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, LayoutUtils.dpToPx(mSdkActivity, 12), 0, 0);
        return textView;
    }

    @Override
    protected String getBackModel() {
        // The back key counts as a cancel: the exit is marked and loginCancel is reported before
        // goBack reads the target, and the null base target makes goBack just finish.
        sExit = 1;
        LoginManager.getInstance().loginCancel("账号删除页");
        return super.getBackModel();
    }

    @Override
    public void onDestroy() {
        // Closed with neither flag set, e.g. by the system: the login failed.
        if (sExit == 0 && Constants.EXIT_TYPE == 0) {
            // EXIT_TYPE is read from Constants and is not set in this class; both values must be 0
            // for the report.
            LoginManager.getInstance().loginFailed("异常关闭 账号删除页");
        }
        super.onDestroy();
    }
}
