package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.OrientationTools;

import java.util.ArrayList;

/**
 * The login choices in list order, one per row, or two per row when the game is in landscape.
 * Null entries (unknown names) and buttons already placed are skipped.
 */
public class LoginChooseLayout extends LinearLayout {

    public LoginChooseLayout(Context context, ArrayList<LoginButtonCommon> buttons) {
        super(context);
        setOrientation(VERTICAL);
        int columns = OrientationTools.getGameOrientation() ? 2 : 1;
        int gap = LayoutUtils.dpToPx(context, 10);
        LinearLayout row = null;
        for (LoginButtonCommon button : buttons) {
            // addView throws if the button already has a parent, so a button placed elsewhere
            // keeps its place and is skipped here.
            if (button == null || button.getParent() != null) {
                continue;
            }
            if (row == null || row.getChildCount() == columns) {
                row = new LinearLayout(context);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 44));
                rowParams.topMargin = gap;
                addView(row, rowParams);
            }
            // Width 0 with weight 1 splits a row evenly. For example, 3 buttons in landscape give
            // a full row of two, then a row of one.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            if (row.getChildCount() > 0) {
                // Only the second button in a row gets the gap, so the outer edges stay flush.
                params.leftMargin = gap;
            }
            row.addView(button, params);
        }
        // a lone last button in landscape keeps the width of one column
        if (row != null && row.getChildCount() < columns) {
            row.setWeightSum(columns);
        }
    }
}
