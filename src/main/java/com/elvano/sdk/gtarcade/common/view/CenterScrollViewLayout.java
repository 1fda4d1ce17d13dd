/*
 * Builds the account form as one vertical LinearLayout inside this ScrollView, in the order:
 * account field, account error row, password field, captcha block, agreement row, button. Both
 * optional rows come from createRow, which hides them, so callers reveal them through
 * setAccountErrorBackgroundStyle and setProtocalVisible. Text, hints and listeners pass straight
 * through to the child views, and the captcha methods delegate to the CaptchaLayoutNew. isCorrect
 * and isChecked are the two checks that outside code can read from the form.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.base.OnLoseFocusListener;

/**
 * Scrollable account form: account field, account error row (hidden), password field, captcha row
 * (hidden until shown), user-agreement row (hidden until setProtocalVisible) and the submit button.
 */
public class CenterScrollViewLayout extends ScrollView {
    /**
     * These are public, so code outside this class can reach the input rows directly, for example
     * to read their text.
     */
    public InputLayoutCommon mAccountLayout;
    public InputLayoutCommon mPasswordLayout;
    public CaptchaLayoutNew mCaptchaLayout;
    private LinearLayout mAccountErrorLayout;
    private TextView mAccountErrorLeft;
    private TextView mAccountErrorRight;
    private LinearLayout mProtocalLayout;
    private CheckBox mProtocalCheckBox;
    private TextView mProtocalText;
    private ButtonLayoutCommon mButton;

    public CenterScrollViewLayout(Context context) {
        super(context);
        // A 0 dp top margin keeps the account field flush with the top of the form; the email
        // variation only changes which keyboard is offered.
        mAccountLayout = new InputLayoutCommon(context, 0);
        mAccountLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // The left part of the error row is red for the message; the right part is orange and
        // underlined below, and it is the part wired by setAccountErrorRightClickListener.
        mAccountErrorLeft = createText(context, 0xFFFF4D4D);
        mAccountErrorRight = createText(context, 0xFFFF9933);
        mAccountErrorRight.setPaintFlags(mAccountErrorRight.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mAccountErrorLayout = createRow(context, mAccountErrorLeft, mAccountErrorRight);
        // The tinted background is set after createRow, so the row still starts hidden and appears
        // only through setAccountErrorBackgroundStyle.
        mAccountErrorLayout.setBackground(new RoundCorner(0x33FF4D4D, LayoutUtils.dpToPx(context, 4)));

        // A 10 dp top margin separates the password field from the field or row above it.
        mPasswordLayout = new InputLayoutCommon(context, 10);
        mPasswordLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mCaptchaLayout = new CaptchaLayoutNew(context);

        mProtocalCheckBox = new CheckBox(context);
        mProtocalCheckBox.setTextSize(12);
        mProtocalCheckBox.setTextColor(0xFFCCCCCC);
        mProtocalCheckBox.setText(Tools.getString(context, IntL.read_and_agree));
        mProtocalText = createText(context, 0xFFFF9933);
        mProtocalText.setText(Tools.getString(context, IntL.user_services_agreement));
        // createRow hides the agreement row, and only setProtocalVisible shows it; nothing here
        // hides it again, so isChecked can read a box the user never saw.
        mProtocalLayout = createRow(context, mProtocalCheckBox, mProtocalText);

        mButton = new ButtonLayoutCommon(context, 20);

        // A ScrollView takes a single direct child, so every row goes into this vertical
        // container, and the order the rows are added is their order on screen.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(mAccountLayout);
        content.addView(mAccountErrorLayout);
        content.addView(mPasswordLayout);
        content.addView(mCaptchaLayout);
        content.addView(mProtocalLayout);
        content.addView(mButton);
        // A MATCH_PARENT width with a WRAP_CONTENT height lets the content grow taller than the
        // view, which is what makes it scroll.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createText(Context context, int color) {
        TextView textView = new CustomTextView(context);
        textView.setTextSize(12);
        textView.setTextColor(color);
        return textView;
    }

    /**
     * Puts left and right side by side, vertically centred, with a 6 dp top margin, and returns
     * the row GONE, so it takes no space until a caller shows it.
     */
    private LinearLayout createRow(Context context, View left, View right) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(left);
        row.addView(right);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = LayoutUtils.dpToPx(context, 6);
        row.setLayoutParams(params);
        row.setVisibility(GONE);
        return row;
    }

    public void setButtonText(String text) {
        mButton.setBtnText(text);
    }

    public void setAccountHint(String hint) {
        mAccountLayout.setHint(hint);
    }

    public void setPasswordHint(String hint) {
        mPasswordLayout.setHint(hint);
    }

    public void setProtocalVisible() {
        mProtocalLayout.setVisibility(VISIBLE);
    }

    public void setAccountErrorLeft(String text) {
        mAccountErrorLeft.setText(text);
    }

    public void setAccountErrorRight(String text) {
        mAccountErrorRight.setText(text);
    }

    public void setOnProtocalListener(View.OnClickListener listener) {
        mProtocalText.setOnClickListener(listener);
    }

    public void showCaptcha(String captchaKey) {
        mCaptchaLayout.show(captchaKey);
    }

    public void setRefresh() {
        mCaptchaLayout.refresh();
    }

    public void setCaptchaVisibility(boolean isShow) {
        mCaptchaLayout.setCaptchaVisibility(isShow);
    }

    public void setOnRegisterListener(View.OnClickListener listener) {
        mButton.setListener(listener);
    }

    /** The captcha check: a hidden captcha passes, a shown one needs input. */
    public boolean isCorrect() {
        return mCaptchaLayout.isCorrect();
    }

    /** Whether the user-agreement box is ticked. */
    public boolean isChecked() {
        return mProtocalCheckBox.isChecked();
    }

    /**
     * Shows or hides the account error row under the account field; left is the row's left
     * padding in dp.
     */
    public void setAccountErrorBackgroundStyle(Context context, boolean visibility, int left) {
        // Top, right and bottom padding stay at 4 dp and only the left side follows the argument;
        // for example, left 16 gives 16 dp on the left and 4 dp elsewhere.
        int padding = LayoutUtils.dpToPx(context, 4);
        mAccountErrorLayout.setPadding(LayoutUtils.dpToPx(context, left), padding, padding, padding);
        mAccountErrorLayout.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setAccountErrorRightClickListener(View.OnClickListener listener) {
        mAccountErrorRight.setOnClickListener(listener);
    }

    /** The listener gets the account each time the account field loses focus. */
    public void setOnLoseFocus(OnLoseFocusListener listener) {
        mAccountLayout.setOnLoseFocus(listener);
    }
}
