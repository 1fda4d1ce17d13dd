/*
 * Builds a 330 × 200 dp confirmation panel shown after an email has been bound, with back
 * navigation disabled. The panel has a dark rounded background padded by 22 dp on every side. It
 * holds three lines of text: a title, a message with the bound email highlighted, and a closing
 * advice line. There are no buttons or listeners, so the panel only displays information.
 */
package com.elvano.sdk.gtarcade.module.account.bind.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.BaseLayout;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;

public class BindSuccessLayout extends BaseLayout {

    public BindSuccessLayout(Context context, String email) {
        super(context);
        init(context, email);
    }

    private void init(Context context, String email) {
        setEnableBack(false);
        // The WRAP_CONTENT values are replaced by the fixed 330 × 200 dp size, and the panel is
        // centred in its parent.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.width = LayoutUtils.dpToPx(context, 330);
        lp.height = LayoutUtils.dpToPx(context, 200);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(createLinearLayout(context, email), lp);
    }

    private View createLinearLayout(Context context, String email) {
        CustomTextView title = new CustomTextView(context);
        title.setText(Tools.getString(context, "gta_setup_complete"));
        title.setTextSize(24);
        title.setTextColor(0xffa39dba);

        // Despite its name, titleLp is applied to the message line added right after the title,
        // which gives an 18 dp gap under the title. The title itself keeps default params.
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = LayoutUtils.dpToPx(context, 18);

        TextView textView = createTextViewLayout(context, email);

        // bindLp puts an 8 dp gap between the message and the advice line below it.
        LayoutParams bindLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bindLp.topMargin = LayoutUtils.dpToPx(context, 8);

        TextView bottomView = createBottomLayout(context);

        LinearLayout linearLayout = new LinearLayout(context);
        int padding = LayoutUtils.dpToPx(context, 22);
        linearLayout.setBackground(new RoundCorner(0xff030410, 32));
        // The same 22 dp padding is applied on all four sides, keeping text clear of the rounded
        // corners.
        linearLayout.setPadding(padding, padding, padding, padding);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.addView(title);
        linearLayout.addView(textView, titleLp);
        linearLayout.addView(bottomView, bindLp);

        return linearLayout;
    }

    private TextView createBottomLayout(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setText(Tools.getString(context, "gta_bind_advise"));
        textView.setTextColor(0xffa39dba);
        textView.setTextSize(16);

        return textView;
    }

    private TextView createTextViewLayout(Context context, String email) {
        CustomTextView textView = new CustomTextView(context);
        String tips = Tools.getString(context, "gta_bind_success_email");
        tips = String.format(tips, email);

        if (!TextUtils.isEmpty(email)) {
            int start = tips.length() - email.length();
            int end = tips.length();

            Spannable spannable = new SpannableString(tips);
            spannable.setSpan(new ForegroundColorSpan(0xffff9933), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        } else {
            // With a null or empty email, the formatted text is shown plainly with no highlight
            // span.
            textView.setText(tips);
        }
        // This sets the base colour for the whole message. The orange span still overrides it for
        // the email range, because spans take precedence over the view's text colour.
        textView.setTextColor(0xffa39dba);
        textView.setTextSize(16);

        return textView;
    }

}
