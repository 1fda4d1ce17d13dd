package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.widget.Button;

/**
 * Button of the SDK screens; the text keeps the case it is given.
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
        setAllCaps(false);
        // Drops the default button padding so the text gets the whole button.
        setPadding(0, 0, 0, 0);
    }
}
