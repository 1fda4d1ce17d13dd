/*
 * Maps the orientation in the SDK's current GameConfig to landscape or portrait, both as a
 * background image name and as a boolean. Only LANDSCAPE and SENSOR_LANDSCAPE count as landscape;
 * a missing config is treated as landscape, and every other value, e.g. REVERSE_LANDSCAPE or
 * UNSPECIFIED, is treated as portrait.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.pm.ActivityInfo;

import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.config.GameConfig;

/**
 * 方向工具类
 * */
public class OrientationTools {

	/**
	 * 获取当前SDK设置的旋转方向背景图片名称
	 * 
	 * @return yz_ic_bg_l（横屏）或者yz_ic_bg_p（竖屏）
	 */
	public static String getBgDrawableString() {
		GameConfig config = SdkManager.getInstance().getConfig();
		// With no config yet, the landscape image is returned, matching getGameOrientation's
		// default of true.
		if (config == null) {
			return "yz_ic_bg_l";
		}
		int orientation = config.getOrientation();
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			// 横屏
			return "yz_ic_bg_l";
		} else {
			// 竖屏
			return "yz_ic_bg_p";
		}
	}

	/**
	 * 获取当前游戏屏幕方向
	 * 
	 * @return 如果返回true，游戏是横屏，如果返回false游戏是竖屏
	 */
	public static boolean getGameOrientation() {
		GameConfig config = SdkManager.getInstance().getConfig();
		// A missing config is reported as landscape.
		if (config == null) {
			return true;
		}
		int orientation = config.getOrientation();
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			// 横屏
			return true;
		} else {
			// 竖屏
			return false;
		}
	}
}
