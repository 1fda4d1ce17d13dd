/*
 * Gives SDK screens a full-screen base that fills its parent and paints a background drawable
 * whose name OrientationTools picks. It also places a TitleLayoutCommon bar with back and close
 * both enabled. Callers adjust that bar through the forwarding setters or getTitle. They can also
 * build the shared logo with createLogoView and add it to their own content.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.OrientationTools;
import com.elvano.sdk.gtarcade.module.base.OnCloseListener;

public class BaseLayout extends RelativeLayout {
    private TitleLayoutCommon title;

    public BaseLayout(Context context) {
        super(context);
        initBackground(context);

        initTitleLayout(context);
    }

    private void initBackground(Context context) {

        // Fills the parent in both directions.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackground(DrawableUtils.getDrawable(context, OrientationTools.getBgDrawableString()));
    }

    private void initTitleLayout(Context context) {
        // Back and close both start enabled, so setEnableBack(false) or setEnableClose(false) must
        // be called after construction to hide them.
        title = new TitleLayoutCommon(context);
        title.setEnableBack(true);
        title.setEnableClose(true);
        addView(title);
    }

    public void setEnableBack(boolean enable) {
        title.setEnableBack(enable);
    }

    public void setEnableClose(boolean enable) {
        title.setEnableClose(enable);
    }
    /**
     * Forwards the message to the title bar's setColseLoginMsg; this class does not store it.
     */
    public void setCloseLoginMsg(String msg){
        title.setColseLoginMsg(msg);
    }
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        title.setOnCloseListener(onCloseListener);
    }

    public TitleLayoutCommon getTitle() {
        return title;
    }

    /**
     * Returns LinearLayout params, so the logo is meant for a LinearLayout parent. Its size is
     * fixed at 153x33 dp, and marginTop is given in dp and converted here; for example, 20 becomes
     * dpToPx(context, 20) pixels.
     */
    public ImageView createLogoView(Context context, int marginTop) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 153), LayoutUtils.dpToPx(context, 33));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = LayoutUtils.dpToPx(context, marginTop);

        ImageView logo = new ImageView(context);
        // FIT_CENTER together with adjustViewBounds keeps the logo's aspect ratio inside the
        // 153x33 dp box.
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logo.setAdjustViewBounds(true);
        logo.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_gta_logo"));
        logo.setLayoutParams(params);

        return logo;
    }
}
