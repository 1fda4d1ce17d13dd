/*
 * A GradientDrawable configured entirely in its constructors: fill colour, rectangle shape, a
 * corner radius in px and an optional stroke, in different combinations. The boolean type
 * overloads round a single bottom corner and leave the rest square. The context overloads without
 * a radius derive it from LayoutUtils.getLayoutWidth(context) * 8 / 625.
 */
package com.prinodor.gamemaker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * Rectangle drawable with rounded corners; radius values are in px.
 */
public class RoundCorner extends GradientDrawable {

    /**
     * Only the radius is set; colour and shape keep GradientDrawable's defaults.
     */
    public RoundCorner(int radius) {

        this.setCornerRadius(radius);
    }

    public RoundCorner(int color, int radius) {

        this.setColor(color);
        this.setShape(GradientDrawable.RECTANGLE);
        this.setCornerRadius(radius);
    }

    /**
     * radii holds four x/y pairs, clockwise from the top-left corner, so it needs at least eight
     * values.
     */
    public RoundCorner(int color , float[] radii) {
        this.setColor(color);
        this.setShape(GradientDrawable.RECTANGLE);
        this.setCornerRadii(radii);
    }

    public RoundCorner(Context context, int color) {

        // Integer math truncates: a layout width of 900 gives 7200 / 625 = 11 px.
        this(context, color, LayoutUtils.getLayoutWidth(context) * 8 / 625);
    }

    public RoundCorner(Context context, int color, int radius) {

        this.setColor(color);
        this.setShape(GradientDrawable.RECTANGLE);
        this.setCornerRadius(radius);
    }
    public RoundCorner(Context context, int color, int radius ,int strokeWidth) {

        this.setColor(color);
        this.setShape(GradientDrawable.RECTANGLE);
        this.setCornerRadius(radius);
        // The stroke colour is fixed here; the strokeColor overloads let the caller choose it.
        this.setStroke(strokeWidth,0xFFCDCCCE);

    }

    /**
     * Unlike the other stroked overloads, no fill colour is set here.
     */
    public RoundCorner(int radius,int color,int strokeWidth) {


        this.setShape(GradientDrawable.RECTANGLE);
        this.setCornerRadius(radius);
        this.setStroke(strokeWidth,color);

    }
    public RoundCorner(Context context, int color, int radius, int strokeWidth, int strokeColor) {
        this.setColor(color);
        this.setShape(GradientDrawable.RECTANGLE);
        this.setCornerRadius(radius);
        this.setStroke(strokeWidth,strokeColor);
    }







    public RoundCorner(Context context, int color, boolean type) {
        this(context, color, LayoutUtils.getLayoutWidth(context) * 8 / 625, type);
    }

    public RoundCorner(Context context, int color, int radius, boolean type) {

        this.setColor(color);
        this.setShape(GradientDrawable.RECTANGLE);
        float[] radii = new float[]{
                0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f
        };

        // In setCornerRadii order, indexes 6 and 7 are the bottom-left corner and 4 and 5 the
        // bottom-right: radius 12 with type true gives {0,0,0,0,0,0,12,12}.
        if (type) {
            radii[7] = radius;
            radii[6] = radius;
        } else {
            radii[5] = radius;
            radii[4] = radius;
        }
        this.setCornerRadii(radii);
    }

    public RoundCorner(Context context, int color, int radius, boolean type, int strokeWidth) {

        this.setColor(color);
        this.setShape(GradientDrawable.RECTANGLE);
        float[] radii = new float[]{
                0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f
        };

        // Same corner choice as the overload above, plus the fixed stroke colour.
        if (type) {
            radii[7] = radius;
            radii[6] = radius;
        } else {
            radii[5] = radius;
            radii[4] = radius;
        }

        this.setCornerRadii(radii);
        this.setStroke(strokeWidth,0xFFCDCCCE);
    }
    public RoundCorner(Context context, int color, int radius, boolean type, int strokeWidth,int strokeColor) {

        this.setColor(color);
        this.setShape(GradientDrawable.RECTANGLE);
        float[] radii = new float[]{
                0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f
        };

        // Same corner choice again, with the caller's stroke colour.
        if (type) {
            radii[7] = radius;
            radii[6] = radius;
        } else {
            radii[5] = radius;
            radii[4] = radius;
        }

        this.setCornerRadii(radii);
        this.setStroke(strokeWidth,strokeColor);
    }
}
