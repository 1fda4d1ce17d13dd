package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.widget.TextView;

/**
 * Label of the SDK screens.
 */
public class CustomTextView extends TextView {

    /**
     * Only a Context constructor is given, so it is built in code, not from XML.
     */
    public CustomTextView(Context context) {
        super(context);
    }
}
