/*
 * GradientDrawable with one fill colour, a rectangle shape and a uniform corner radius, either
 * given in pixels or scaled from the panel width.
 */
package com.elvano.sdk.gtarcade.common.bg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * Rounded-rectangle background.
 */
public class RoundCorner extends GradientDrawable {

	/** The radius scales with the panel width: 8 per 600. */
	public RoundCorner(Context context, int bgColor) {
		// Integer math: a 600 px panel gives radius 8, and a 450 px panel gives 8*450/600 = 6.
		this(bgColor, 8 * LayoutUtils.getLayoutWidth(context) / 600);
	}

	public RoundCorner(int bgColor, int radius) {
		setColor(bgColor);
		setShape(RECTANGLE);
		setCornerRadius(radius);
	}
}
