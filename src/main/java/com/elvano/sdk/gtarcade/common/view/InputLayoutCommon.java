/*
 * Wraps one single-line EditText that fills a rounded dark RelativeLayout, and sizes itself as a
 * row of a vertical LinearLayout. The setters pass straight through to the EditText, and getText
 * returns its current content, which is also what the lose-focus listener receives.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.module.base.OnLoseFocusListener;

/**
 * One text-input row, 40 dp high, for a vertical LinearLayout form; marginTop is in dp.
 */
public class InputLayoutCommon extends RelativeLayout {
    private EditText mEditText;

    public InputLayoutCommon(Context context, int marginTop) {
        super(context);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(14);
        mEditText.setTextColor(0xFFFFFFFF);
        mEditText.setHintTextColor(0xFF8A8A9A);
        mEditText.setGravity(Gravity.CENTER_VERTICAL);
        int padding = LayoutUtils.dpToPx(context, 12);
        mEditText.setPadding(padding, 0, padding, 0);
        mEditText.setBackground(new RoundCorner(0xFF23242F, LayoutUtils.dpToPx(context, 4)));
        // MATCH_PARENT on both axes makes the field fill the whole 40 dp row, so its rounded
        // background covers the row.
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // These are LinearLayout params, which a LinearLayout parent honours; the height is fixed
        // at 40 dp, and marginTop 10 becomes a 10 dp gap above the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 40));
        params.topMargin = LayoutUtils.dpToPx(context, marginTop);
        setLayoutParams(params);
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setEditText(String text) {
        mEditText.setText(text);
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    /**
     * Replaces the whole filter array, so any earlier filter is dropped; length 20 stops input at
     * 20 characters.
     */
    public void setMaxLenght(int length) {
        mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
    }

    /**
     * The listener gets the text each time the field loses focus.
     */
    public void setOnLoseFocus(final OnLoseFocusListener listener) {
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only on losing focus, not on gaining it, and passes the text as it is at
                // that moment, which can be an empty string.
                if (!hasFocus && listener != null) {
                    listener.loseFocus(getText());
                }
            }
        });
    }
}
