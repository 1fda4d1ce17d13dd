/*
 * Builds the screen where the user enters or confirms an email address to bind. Back navigation is
 * disabled here through setEnableBack(false). The input is prefilled with the given email when it
 * is non-empty and is limited to 50 characters. On a click, the text is passed to the registered
 * listener only when Tools.isAccountLegitimate accepts it. Click handling and layout follow
 * BindCaptchaLayout, except that the only text check is that call.
 */
package com.elvano.sdk.gtarcade.module.account.bind.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.BaseLayout;
import com.elvano.sdk.gtarcade.common.view.ButtonLayoutCommon;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.InputLayoutCommon;

public class BindEmailLayout extends BaseLayout {
    private Context mContext;
    private int mLayoutWidth;

    private InputLayoutCommon mEmailView;
    private ButtonLayoutCommon mDefineView;
    private TextView mTextView;
    private OnBindNextListener mListener;

    public BindEmailLayout(Context context, String email) {
        super(context);
        mContext = context;
        init(context, email);
    }

    private void init(Context context, String email) {
        setEnableBack(false);
        setCloseLoginMsg("设置密保邮箱页面");
        // Fixed 330 × 310 dp panel, centred in its parent, overriding the WRAP_CONTENT passed to
        // the constructor.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.width = LayoutUtils.dpToPx(context, 330);
        lp.height = LayoutUtils.dpToPx(context, 310);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(createLinearLayout(context, email), lp);
    }

    private View createLinearLayout(Context context, String email) {
        // These are this layout's own params, not LinearLayout params. Their top and left margins
        // space the message below the logo when it is added to the vertical LinearLayout.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = LayoutUtils.dpToPx(context, 30);
        lp.leftMargin = LayoutUtils.dpToPx(context, 6);

        mTextView = createTextViewLayout(context);

        mEmailView = new InputLayoutCommon(context, 16);
        mEmailView.setHint(Tools.getString(context, "gta_bind_email_hint"));
        // Caps the email input at 50 characters.
        mEmailView.setMaxLenght(50);
        // A null or empty email leaves the field blank, so the hint is shown instead of an empty
        // prefilled value.
        if (!TextUtils.isEmpty(email)) {
            mEmailView.setEditText(email);
        }

        mDefineView = new ButtonLayoutCommon(context, 30);
        mDefineView.setBtnText(Tools.getString(context, "gta_next"));
        mDefineView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of short-circuit evaluation, isAccountLegitimate is called only once a
                // listener exists. Its result alone decides whether the listener receives the
                // text.
                if (mListener != null && Tools.isAccountLegitimate(mContext, mEmailView.getText())) {
                    mListener.onClick(mEmailView.getText());
                }
            }
        });

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // The children stack top to bottom as logo, message, email input, then the Next button.
        linearLayout.addView(createLogoView(context, 35));
        linearLayout.addView(mTextView, lp);
        linearLayout.addView(mEmailView);
        linearLayout.addView(mDefineView);
        return linearLayout;
    }

    private TextView createTextViewLayout(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setText(Tools.getString(context, "gta_bind_recommend"));
        textView.setTextColor(0xffcccccc);
        textView.setTextSize(12);

        return textView;
    }

    public void setDefineListener(OnBindNextListener listener) {
        mListener = listener;
    }

    public interface OnBindNextListener {
        void onClick(String email);
    }

}
