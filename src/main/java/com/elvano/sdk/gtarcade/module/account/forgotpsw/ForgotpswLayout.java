/*
 * Builds the forgot-password form in a 330x310 dp box centred on screen: logo, an e-mail field
 * limited to 50 characters, and a send button. The button does no checks; each click hands the
 * input view to the CheckAccountListener, and getBtn lets the owner change the button afterwards.
 */
package com.elvano.sdk.gtarcade.module.account.forgotpsw;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.BaseLayout;
import com.elvano.sdk.gtarcade.common.view.ButtonLayoutCommon;
import com.elvano.sdk.gtarcade.common.view.InputLayoutCommon;

/**
 * Forgot-password form: the e-mail field and the send button the model counts down on.
 */
public class ForgotpswLayout extends BaseLayout {
    private InputLayoutCommon mEmailLayout;
    private ButtonLayoutCommon mSendBtn;
    private CheckAccountListener mListener;

    public ForgotpswLayout(Context context) {
        super(context);
        setCloseLoginMsg("忘记密码页");
        LayoutParams lp = new LayoutParams(LayoutUtils.dpToPx(context, 330), LayoutUtils.dpToPx(context, 310));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(createLinearLayout(context), lp);
    }

    private View createLinearLayout(Context context) {
        // The views are stored in fields before the click handler is set, and the handler reads
        // mListener at click time, so a listener set later still takes effect.
        mEmailLayout = new InputLayoutCommon(context, 16);
        mEmailLayout.setHint(Tools.getString(context, "gta_input_email"));
        mEmailLayout.setMaxLenght(50);

        mSendBtn = new ButtonLayoutCommon(context, 30);
        mSendBtn.setBtnText(Tools.getString(context, "gta_forgot_send"));
        mSendBtn.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set do nothing.
                if (mListener != null) {
                    // The input view is passed, not its text, so the listener reads the field
                    // itself.
                    mListener.onClick(mEmailLayout);
                }
            }
        });

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(createLogoView(context, 35));
        linearLayout.addView(mEmailLayout);
        linearLayout.addView(mSendBtn);
        return linearLayout;
    }

    public void setCheckAccountListener(CheckAccountListener listener) {
        mListener = listener;
    }

    public ButtonLayoutCommon getBtn() {
        return mSendBtn;
    }

    public void setUsername(String username) {
        // A null or empty name leaves the field unchanged.
        if (!TextUtils.isEmpty(username)) {
            mEmailLayout.setEditText(username);
        }
    }

    public interface CheckAccountListener {
        void onClick(InputLayoutCommon inputLayoutCommon);
    }
}
