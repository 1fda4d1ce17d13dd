/*
 * Builds a login panel: a vertical rounded box holding a logo, a hint line and a LoginChooseLayout
 * of provider buttons. init sizes the panel from the layout width, then createLinearLayout creates
 * five LoginButtonCommon buttons, files them in mLayoutMap under "gtarcade", "guest", "twitter",
 * "google" and "facebook", and getArrayList turns mList's names into the ordered button list.
 * Because the buttons are made inside the constructor, the listener setters, the getters and
 * setSelectCurrentType can be called on any constructed instance.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.OrientationTools;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.BaseLayout;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.LoginButtonCommon;
import com.elvano.sdk.gtarcade.common.view.LoginChooseLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * GTA登录界面
 */
public class LoginLayoutNew extends BaseLayout {
    private int mLayoutWidth;
    /**
     * Provider names in display order; with the one-argument constructor it stays empty, so the
     * choose layout receives no buttons even though all five are still created.
     */
    private ArrayList<String> mList = new ArrayList<String>();
    /**
     * Only the exact value "login" selects the longer "gta_use_..." string keys; any other value,
     * null included, selects the short provider keys.
     */
    private String mType = "login";

    public LoginLayoutNew(Context context) {
        super(context);
        // Field initializers, mLayoutMap's among them despite its declaration further down, run
        // after super() and before this call, so the map exists when init fills it.
        init(context);
    }

    private LoginButtonCommon mFacebookLoginButton;
    private LoginButtonCommon mGtarcadeLoginButton;
    private LoginButtonCommon mGuestLoginButton;
    private LoginButtonCommon mGoogleLoginButton;
    private LoginButtonCommon mTwitterLoginButton;
    private CustomTextView mTextView;
    private String googleLoginIconName = "yz_ic_login_google";

    public LoginLayoutNew(Context context, ArrayList<String> list, String type) {
        super(context);
        mList = list;
        this.mType = type;
        // mType must be set before init, because the button texts are chosen from it while the
        // buttons are built.
        init(context);
    }

    private void init(Context context) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The panel is added with MATCH_PARENT params here, which take the place of the
        // fixed-width params set on it inside createParentLayout.
        LinearLayout linearLayout = createLinearLayout(context);
        addView(linearLayout, layoutParams);
    }

    private LinearLayout createLinearLayout(Context context) {
        LinearLayout baseLayout = createParentLayout(context);
        mFacebookLoginButton = createLoginButton(context,
                "yz_ic_login_facebook",
                "login".equals(mType) ? "gta_use_facebook_login" : "gta_facebook");

        // A true result swaps in the recommend icon and passes the recommended flag to the button
        // constructor; the else branch writes back the field's default icon.
        boolean recommended = Tools.isGoogleRecommende();
        if (recommended) {
            googleLoginIconName = "yz_ic_login_google_recommend";
        } else
            googleLoginIconName = "yz_ic_login_google";
        mGoogleLoginButton = createLoginButton(context,
                googleLoginIconName,
                "login".equals(mType) ? "gta_use_google_login" : "gta_google",recommended);

        // The font is loaded from assets each time a layout is built and is applied to the Google
        // button only.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "gtasdkfonts/Roboto-Medium.ttf");
        mGoogleLoginButton.setLoginButtonTextTypeface(typeface);
        mTwitterLoginButton = createLoginButton(context,
                "yz_ic_login_twitter",
                "login".equals(mType) ? "gta_use_twitter_login" : "gta_twitter");
        // The guest text key ignores mType, so it reads the same on every screen type.
        mGuestLoginButton = createLoginButton(context,
                "yz_ic_login_guest", "gta_use_guest_login");
        mGtarcadeLoginButton = createLoginButton(context,
                "yz_ic_login_gtarcade", "login".equals(mType) ? "gta_use_gta_login" : "gta_gtarcade");


        // The map has to be filled before getArrayList runs below, since that lookup is what picks
        // and orders the buttons.
        mLayoutMap.put("gtarcade", mGtarcadeLoginButton);
        mLayoutMap.put("guest", mGuestLoginButton);
        mLayoutMap.put("twitter", mTwitterLoginButton);
        mLayoutMap.put("google", mGoogleLoginButton);
        mLayoutMap.put("facebook", mFacebookLoginButton);

        //顺序
        LoginChooseLayout loginChooseLayout = new LoginChooseLayout(context, getArrayList());


        // With OrientationTools.getGameOrientation() true the choose list is 514dp wide, otherwise
        // 237dp.
        int widthDp = 237;

        if (OrientationTools.getGameOrientation()) {
            widthDp = 514;
        }
        LayoutParams chooseParams = new LayoutParams(
                LayoutUtils.dpToPx(context, widthDp), LayoutParams.WRAP_CONTENT);
        chooseParams.topMargin = LayoutUtils.dpToPx(context, 35);


        mTextView = createTextView(context);
        LayoutParams textParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = LayoutUtils.dpToPx(context, 15);


        baseLayout.addView(createImageLogo(context));
        baseLayout.addView(mTextView, textParams);
        baseLayout.addView(loginChooseLayout, chooseParams);

        baseLayout.setGravity(Gravity.CENTER);
        return baseLayout;
    }

    /**
     * 创建logo图片
     *
     * @param context
     * @return
     */
    private ImageView createImageLogo(Context context) {

        ImageView logoImageView = new ImageView(context);
        Drawable drawable = DrawableUtils.getDrawable(context, "yz_ic_gta_logo");

        // Set as background, not image source, so the drawable stretches to the 157x37dp bounds
        // given below.
        logoImageView.setBackground(drawable);


        LayoutParams layoutParams = new LayoutParams(

                LayoutUtils.dpToPx(context, 157),
                LayoutUtils.dpToPx(context, 37));

        logoImageView.setLayoutParams(layoutParams);


        return logoImageView;
    }

    /**
     * 创建登录方式提示文字
     *
     * @param context
     * @return
     */
    private CustomTextView createTextView(Context context) {

        CustomTextView customTextView = new CustomTextView(context);
        customTextView.setText(Tools.getString(context, "gta_other_login_type"));
        // 15sp is converted to pixels and then to a dp value, and that number is what is passed as
        // the size.
        customTextView.setTextSize(LayoutUtils.pxToDp(context, LayoutUtils.spToPx(context, 15)));
        customTextView.setTextColor(Color.LTGRAY);

        customTextView.setGravity(Gravity.CENTER_HORIZONTAL);


        return customTextView;
    }

    private ArrayList<LoginButtonCommon> getArrayList() {
        ArrayList<LoginButtonCommon> listButtons = new ArrayList<>();
        // Each name is looked up in mLayoutMap; a name with no entry adds null, and a repeated
        // name adds the same button again.
        for (int i = 0; i < mList.size(); i++) {
            String itemString = mList.get(i);
            listButtons.add(mLayoutMap.get(itemString));
        }
        return listButtons;
    }

    /**
     * Replaces the hint line text; the null check covers calls made before createLinearLayout has
     * created mTextView.
     */
    public void setContentText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    private Map<String, LoginButtonCommon> mLayoutMap = new HashMap<String, LoginButtonCommon>();


    private LoginButtonCommon createLoginButton(Context context,
                                                String iconString, String buttonText) {
        return createLoginButton(context,iconString,buttonText,false);
    }

    private LoginButtonCommon createLoginButton(Context context,
                                                String iconString, String buttonText,boolean isRecommended) {
        LoginButtonCommon loginButton = new LoginButtonCommon(
                context, isRecommended);
        loginButton.setLoginButtonIcon(iconString);
        loginButton.setLoginButtonText(Tools
                .getString(context, buttonText));
        return loginButton;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout baseLayout = new LinearLayout(context);
        RoundCorner roundCorner = new RoundCorner(context, 0);
        baseLayout.setBackground(roundCorner);
        baseLayout.setOrientation(LinearLayout.VERTICAL);
        // Horizontal and bottom padding are 5% of the width, multiplied before the integer
        // division: width 600 gives 30, 1080 gives 54.
        int paddingW = mLayoutWidth * 30 / 600;
        baseLayout.setPadding(paddingW, 0, paddingW, paddingW);

        LayoutParams layoutParams = new LayoutParams(mLayoutWidth,
                LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not converted from dp.
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        baseLayout.setLayoutParams(layoutParams);
        return baseLayout;
    }

    /**
     * 标记当前选中的登录方式
     *
     * @param type
     */
    public void setSelectCurrentType(int type) {
        mGoogleLoginButton.setSelectCurrentView(type == 0 ? View.VISIBLE
                : View.GONE);
        mFacebookLoginButton.setSelectCurrentView(type == 1 ? View.VISIBLE
                : View.GONE);
        mTwitterLoginButton.setSelectCurrentView(type == 2 ? View.VISIBLE
                : View.GONE);
        mGuestLoginButton.setSelectCurrentView(type == 3 ? View.VISIBLE
                : View.GONE);
        mGtarcadeLoginButton.setSelectCurrentView(type == 4 ? View.VISIBLE
                : View.GONE);
    }

    public void setCloseClickListener(OnClickListener listener) {
    }

    public void setRegisterHintClickListener(OnClickListener listener) {
    }

    public void setFacebookClickListener(OnClickListener listener) {
        // Each setter attaches the listener to the button view itself, replacing any listener set
        // before on that button.
        mFacebookLoginButton.setOnClickListener(listener);
    }

    public void setGoogleClickListener(OnClickListener listener) {
        mGoogleLoginButton.setOnClickListener(listener);
    }

    public void setTwitterClickListener(OnClickListener listener) {
        mTwitterLoginButton.setOnClickListener(listener);
    }

    public void setGuestClickListener(OnClickListener listener) {
        mGuestLoginButton.setOnClickListener(listener);
    }

    public void setGtarcadeClickListener(OnClickListener listener) {
        mGtarcadeLoginButton.setOnClickListener(listener);
    }

    /**
     * Returns the button view that is in the layout, so changes made to it show on screen.
     */
    public View getFacebookButton() {
        return mFacebookLoginButton;
    }

    public View getTwitterButton() {
        return mTwitterLoginButton;
    }

    /**
     * 设置是否启用游客登录按钮
     *
     * @param isEnableGuest true:启用 false:不启用
     */
    public void setEnableGuest(boolean isEnableGuest) {
        // GONE also removes the button's space in the choose list, so the other buttons close the
        // gap; true restores it.
        mGuestLoginButton.setVisibility(isEnableGuest ? View.VISIBLE
                : View.GONE);
    }

}
