package com.elvano.sdk.gtarcade.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.base.OnCloseListener;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

/**
 * Title bar of the SDK screens: back (the activity's back press) on the left, close on the right.
 * Close goes to the OnCloseListener when one is set; otherwise it marks a user exit
 * (Constants.EXIT_TYPE = 1, so the screen's onDestroy reports no failure), reports a login cancel
 * with the page name unless setIsCallBack(false), and finishes the screen.
 */
public class TitleLayoutCommon extends RelativeLayout {
    private ImageView mBackView;
    private ImageView mCloseView;
    private String mCloseLoginMsg = "";
    private boolean mIsCallBack = true;
    private OnCloseListener mOnCloseListener;

    public TitleLayoutCommon(Context context) {
        super(context);
        // A new screen starts with no user exit recorded.
        Constants.EXIT_TYPE = 0;
        mBackView = createImageView(context, "yz_ic_mycenter_back", RelativeLayout.ALIGN_PARENT_LEFT);
        // Back and close both cast getContext() to Activity, so this bar needs an Activity context
        // or a tap throws ClassCastException.
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        mCloseView = createImageView(context, "yz_ic_mycenter_close", RelativeLayout.ALIGN_PARENT_RIGHT);
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // ALIGN_PARENT_TOP only takes effect when the parent is a RelativeLayout.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 44));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        setLayoutParams(params);
    }

    private ImageView createImageView(Context context, String icon, int rule) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(DrawableUtils.getDrawable(context, icon));
        int padding = LayoutUtils.dpToPx(context, 12);
        imageView.setPadding(padding, padding, padding, padding);
        // A 44 dp square with 12 dp padding on each side leaves a 20 dp icon.
        LayoutParams params = new LayoutParams(LayoutUtils.dpToPx(context, 44), LayoutUtils.dpToPx(context, 44));
        params.addRule(rule);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(imageView, params);
        return imageView;
    }

    private void close() {
        // A set listener takes over the whole close: no exit flag, no cancel report and no finish.
        if (mOnCloseListener != null) {
            mOnCloseListener.onClose();
            return;
        }
        // Set before finish, so the screen's onDestroy already sees the user exit.
        Constants.EXIT_TYPE = 1;
        if (mIsCallBack) {
            // The cancel carries the text given to setColseLoginMsg.
            LoginManager.getInstance().loginCancel(mCloseLoginMsg);
        }
        ((Activity) getContext()).finish();
    }

    public void setEnableBack(boolean enable) {
        mBackView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setEnableClose(boolean enable) {
        mCloseView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setColseLoginMsg(String msg) {
        mCloseLoginMsg = msg;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    public void setIsCallBack(boolean isCallBack) {
        mIsCallBack = isCallBack;
    }
}
