/*
 * Builds a fixed-size, centred panel for entering an emailed captcha. The panel shows a logo, a
 * message containing the given account, a captcha input and a confirm button. Pressing the button
 * with an empty input shows the hint text as a toast. Otherwise the typed text goes to the
 * listener registered through setDefineListener. Nothing reaches a caller until that listener is
 * set.
 */
package com.elvano.sdk.gtarcade.module.account.bind.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.BaseLayout;
import com.elvano.sdk.gtarcade.common.view.ButtonLayoutCommon;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.InputLayoutCommon;

public class BindCaptchaLayout extends BaseLayout {
    private Context mContext;
    private int mLayoutWidth;

    private InputLayoutCommon mCaptchaView;
    private ButtonLayoutCommon mDefineView;
    private TextView mTextView;
    private OnBindDefineListener mListener;

    public BindCaptchaLayout(Context context, String account) {
        super(context);
        mContext = context;
        init(context, account);
    }

    private void init(Context context, String account) {
        setCloseLoginMsg("绑定邮箱验证码页");
        // The WRAP_CONTENT values given here are overwritten just below by a fixed 330 × 310 dp
        // size, converted to pixels for the screen density, and the panel is centred in this
        // layout.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.width = LayoutUtils.dpToPx(context, 330);
        lp.height = LayoutUtils.dpToPx(context, 310);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(createLinearLayout(context, account), lp);
    }

    private View createLinearLayout(Context context, String account) {
        // These params apply only to the message text: it is centred horizontally with a 30 dp top
        // margin and a 6 dp left margin. The logo, input and button use default params.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = LayoutUtils.dpToPx(context, 30);
        lp.leftMargin = LayoutUtils.dpToPx(context, 6);

        mTextView = createTextViewLayout(context, account);

        mCaptchaView = new InputLayoutCommon(context, 16);
        mCaptchaView.setHint(Tools.getString(context, "gta_bind_captcha_hint"));

        mDefineView = new ButtonLayoutCommon(context, 30);
        mDefineView.setBtnText(Tools.getString(context, "gta_bind_ok"));
        mDefineView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and "", so a blank captcha never reaches
                // the listener. The input's own hint string is reused as the toast text.
                if (TextUtils.isEmpty(mCaptchaView.getText())) {
                    ToastUtils.show(mContext, Tools.getString(mContext, "gta_bind_captcha_hint"));
                    return;
                }

                // A click before setDefineListener has been called passes validation but is
                // silently dropped.
                if (mListener != null) {
                    mListener.onClick(mCaptchaView.getText());
                }
            }
        });

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // The order of these addView calls sets the top-to-bottom order in the vertical layout:
        // logo, message, input, button.
        linearLayout.addView(createLogoView(context, 35));
        linearLayout.addView(mTextView, lp);
        linearLayout.addView(mCaptchaView);
        linearLayout.addView(mDefineView);
        return linearLayout;
    }

    private TextView createTextViewLayout(Context context, String email) {
        CustomTextView textView = new CustomTextView(context);
        // The account string is substituted into the placeholder of the gta_bind_captcha_recommend
        // resource, so the message names the address the captcha was sent to.
        textView.setText(String.format(Tools.getString(context, "gta_bind_captcha_recommend"), email));
        textView.setTextColor(0xffcccccc);
        textView.setTextSize(12);

        return textView;
    }

    public void setDefineListener(OnBindDefineListener listener) {
        mListener = listener;
    }

    /**
     * Receives the captcha text, which the click handler has already checked is non-empty.
     */
    public interface OnBindDefineListener {
        void onClick(String captcha);
    }

}
