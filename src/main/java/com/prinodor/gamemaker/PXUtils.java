package com.prinodor.gamemaker;

import android.content.Context;
import android.content.res.Configuration;

/**
 * dp适配类
 */
public class PXUtils {

    /**
     * Screen size and orientation as last read; the size is read on each call and the orientation
     * again once it turns, so a rotation is followed.
     */
    private static int mLayoutHigh;
    private static int mLayoutWidth;
    private static int orientation;


    /**
     * 根据设计图获取等比缩放高度
     * @param context
     * @param h  px
     * @return px
     */
    public static int getHPX(Context context, int h) {
        if (context == null) {
            return 0;
        }
        mLayoutHigh =LayoutUtils.getScreenHeight(context) ;
        // Scales a design-height value to the screen. In portrait the design is 1600 high, e.g.
        // h=540 on a 2400 px screen gives 540*2400/1600 = 810.
        return h* mLayoutHigh /getDesignHeight(context);
    }
    /**
     * 获取等比高度
     *
     * @param context
     * @return px
     */
    public static int getLayoutH(Context context) {
        int layoutHigh;
        if (getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            // Panel height in design pixels for each orientation.
            layoutHigh = 490;
        } else {
            layoutHigh = 540;
        }
        return getHPX(context, layoutHigh);
    }



    /**
     * 根据设计图获取等比缩放宽度
     * @param context
     * @param w  px
     * @return px
     */
    public static int getWPX(Context context, int w){
        if (context == null) {
            return 0;
        }
        mLayoutWidth =LayoutUtils.getScreenWidth(context);
        // Scales a design-width value the same way, e.g. w=690 on a 1080 px portrait screen gives
        // 690*1080/750 = 993.
        return w* mLayoutWidth/ getDesignWidth(context);
    }
    /**
     * 获取等比宽度
     * @param context
     *            父内容
     * @return px
     */
    public static int getLayoutW(Context context) {
        int layoutW;
        if (getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            // Panel width in design pixels for each orientation.
            layoutW = 830;
        } else {
            layoutW = 690;
        }
        return getWPX(context, layoutW);
    }


    /**
     * 获取横竖屏
     *
     * @param context
     * @return
     */
    public static int getOrientation(Context context) {
        // A null context and any orientation other than portrait count as landscape.
        if (context == null) {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
        // The cached value is read again once the configuration turns.
        if (Configuration.ORIENTATION_UNDEFINED == orientation || orientation != context.getResources().getConfiguration().orientation) {
            try {
                // Only the raw value is cached; an undefined orientation (0) is read again on each
                // call and reported as landscape.
                orientation = context.getResources().getConfiguration().orientation;

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return Configuration.ORIENTATION_LANDSCAPE;
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    return Configuration.ORIENTATION_PORTRAIT;
                }
                return Configuration.ORIENTATION_LANDSCAPE;
            } catch (Exception e) {
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        } else {
            return orientation;
        }
    }

    /**
     * 返回设计图高度
     * 竖屏返回1600，横屏返回750
     * @param context
     * @return
     */
    private static int getDesignHeight(Context context) {
        // Design heights: 1600 in portrait, 750 in landscape.
        if (getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            return 1600;
        }
        return 750;
    }

    /**
     * 返回设计图宽度
     * 竖屏返回750，横屏返回1600
     * @param context
     * @return
     */
    private static int getDesignWidth(Context context) {
        // Design widths are the heights swapped: 750 in portrait, 1600 in landscape.
        if (getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            return 750;
        }
        return 1600;
    }

}
