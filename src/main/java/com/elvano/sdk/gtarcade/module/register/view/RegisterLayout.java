/*
 * Builds the account sign-up screen: a logo, a fixed-height scrolling form for account, password
 * and captcha with an agreement control, and a bottom hint row that leads to login, all stacked in
 * a 330dp-wide column centred in the parent. Callers set behaviour through setters that forward to
 * the form or the hint row. setOnRegisterListener wraps the caller's listener so it only receives
 * input that passed the form's checks, the account and password rules and the agreement tick. Both
 * child views are created in the constructor, so every setter can be called as soon as the object
 * exists.
 */
package com.elvano.sdk.gtarcade.module.register.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.BaseLayout;
import com.elvano.sdk.gtarcade.common.view.CenterScrollViewLayout;
import com.elvano.sdk.gtarcade.common.view.GtarcadeBottomHintLayout;
import com.elvano.sdk.gtarcade.module.base.OnLoseFocusListener;

public class RegisterLayout extends BaseLayout {
    /**
     * Assigned in createLinearLayout during construction; every forwarding setter below depends on
     * it being non-null.
     */
    public CenterScrollViewLayout mCenterScrollViewLayout;
    /**
     * Kept for the account and password validation helpers, which run later inside the register
     * click handler.
     */
    private Context mContext;
    private GtarcadeBottomHintLayout mGtarcadeBottomHintLayout;

    public RegisterLayout(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    /**
     * The column is fixed at 330dp wide while its height wraps the content, and it is centred both
     * ways in this layout.
     */
    private void init(Context context) {
        setCloseLoginMsg("Gta账号注册页");
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.width = LayoutUtils.dpToPx(context, 330);
        linearLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(createLinearLayout(context), linearLayoutParams);
    }

    /**
     * The order of addView calls sets the vertical order: logo, then form, then hint row. The form
     * gets a fixed 230dp height with a 25dp top margin, so fields beyond that height scroll.
     */
    private View createLinearLayout(Context context) {
        mCenterScrollViewLayout = new CenterScrollViewLayout(context);
        mCenterScrollViewLayout.setOverScrollMode(CenterScrollViewLayout.OVER_SCROLL_NEVER);
        mCenterScrollViewLayout.setVerticalScrollBarEnabled(false);
        mCenterScrollViewLayout.setHorizontalScrollBarEnabled(false);
        RelativeLayout.LayoutParams centerScrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 230));
        centerScrollParams.topMargin = LayoutUtils.dpToPx(context, 25);

        mGtarcadeBottomHintLayout = new GtarcadeBottomHintLayout(context);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // All visible strings are looked up by resource name through Tools.getString, so the
        // screen follows the app's language resources.
        mCenterScrollViewLayout.setButtonText(Tools.getString(context,"gta_sign_up"));
        mCenterScrollViewLayout.setAccountHint(Tools.getString(context,"gta_input_email"));
        mCenterScrollViewLayout.setPasswordHint(Tools.getString(context,"gta_input_password"));
        mCenterScrollViewLayout.setProtocalVisible();
        // The account error row has a left message and a right action text; it is shown or hidden
        // later through setAccountErrorView.
        mCenterScrollViewLayout.setAccountErrorLeft(Tools.getString(context,"account_entered_already_exists"));
        mCenterScrollViewLayout.setAccountErrorRight(Tools.getString(context,"quick_logins"));
        mGtarcadeBottomHintLayout.setTextView(Tools.getString(context,"already_have_account"), Tools.getString(context,"quick_login"));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(createLogoView(context,15));
        content.addView(mCenterScrollViewLayout, centerScrollParams);
        content.addView(mGtarcadeBottomHintLayout, bottomParams);
        return content;
    }

    public void setOnProtocalListener(View.OnClickListener listener) {//协议按钮set
        mCenterScrollViewLayout.setOnProtocalListener(listener);
    }

    public void setOnLoginListener(View.OnClickListener listener) {// 登录按钮set
        mGtarcadeBottomHintLayout.setRightClickListener(listener);
    }

    public void showCaptcha(String url) {
        mCenterScrollViewLayout.showCaptcha(url);
    }

    public void setRefresh() {
        mCenterScrollViewLayout.setRefresh();
    }

    public void setCaptchaVisibility(boolean isVisible) {
        mCenterScrollViewLayout.setCaptchaVisibility(isVisible);
    }

    /**
     * A null listener returns early and leaves whatever click handler the form already had.
     */
    public void setOnRegisterListener(final onRegisterListener listener) {
        if (listener == null) {
            return;
        }
        mCenterScrollViewLayout.setOnRegisterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure stops the click. Only the missing
                // agreement tick gets a toast from this method.
                if (!mCenterScrollViewLayout.isCorrect()) {
                    return;
                }
                if (!Tools.isAccountLegitimate(mContext, mCenterScrollViewLayout.mAccountLayout.getText())) {
                    return;
                }
                if (!Tools.isPswLegitimate(mContext, mCenterScrollViewLayout.mPasswordLayout.getText())) {
                    return;
                }
                if (!mCenterScrollViewLayout.isChecked()) {
                    ToastUtils.show(getContext(), Tools.getString(getContext(), "gta_agreen_protocal"));
                    return;
                }
                // Account, password, captcha text and captcha key are read at click time, so the
                // listener sees the current field contents.
                listener.onClick(mCenterScrollViewLayout.mAccountLayout.getText(), mCenterScrollViewLayout.mPasswordLayout.getText(), mCenterScrollViewLayout.mCaptchaLayout.getText(), mCenterScrollViewLayout.mCaptchaLayout.getCaptchaKey());
            }
        });
    }

    public interface onRegisterListener {
        public void onClick(String account, String password, String captcha, String captchaKey);
    }

    /**
     * Passes the visibility flag and the left value straight to the form's account error styling.
     */
    public void setAccountErrorView(Context context,boolean visibility,int left) {
        mCenterScrollViewLayout.setAccountErrorBackgroundStyle(context,visibility, left);
    }
    public void setAccountErrorClickListener(View.OnClickListener listener){
        mCenterScrollViewLayout.setAccountErrorRightClickListener(listener);
    }
    public void setOnLoseFocus(OnLoseFocusListener listener){
        mCenterScrollViewLayout.setOnLoseFocus(listener);
    }

}
