/*
 * Rectangle drawable with a solid colour and rounded corners.
 */
package com.elvano.sdk.refund.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.refund.common.util.LayoutUtils;

/**
 * 圆角矩形背景
 *
 */
public class RoundCorner extends GradientDrawable {

	public RoundCorner(Context context, int bgColor) {
		setColor(bgColor);
		setShape(RECTANGLE);
		int layoutWidth = LayoutUtils.getLayoutWidth(context);
		// Radius scales as 8 per 600 of layout width: for 1080, 8*1080/600 gives 14, with integer
		// division dropping the fraction.
		int radius =  8 * layoutWidth / 600 ;
		setCornerRadius(radius);
	}

	public RoundCorner(int bgColor, int radius) {
		setColor(bgColor);
		setShape(RECTANGLE);
		setCornerRadius(radius);
	}
}
