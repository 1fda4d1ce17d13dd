/*
 * Keeps one lazily created manager that holds the refund configuration and sends calls on to
 * `InitManager` and `RefundOrderManager`. `init` must run first: it rejects a null config through
 * the callback, sets up logging and the language path, stores the config, then starts
 * initialisation. `refundOrder` goes ahead only when `SdkConfig` allows it. Otherwise it reports
 * finish code 0 to the callback straight away.
 */
package com.elvano.sdk.refund;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.sdk.refund.callback.RefundInitCallback;
import com.elvano.sdk.refund.callback.RefundOrderCallback;
import com.elvano.sdk.refund.common.RefundLog;
import com.elvano.sdk.refund.common.util.LanguageReader;
import com.elvano.sdk.refund.common.util.Tools;
import com.elvano.sdk.refund.config.RefundConfig;
import com.elvano.sdk.refund.config.SdkConfig;
import com.elvano.sdk.refund.constant.Constants;
import com.elvano.sdk.refund.module.InitManager;
import com.elvano.sdk.refund.module.RefundOrderManager;

public final class RefundSdkManager {
	private RefundConfig mRefundConfig;
	private static RefundSdkManager sSdkManager;
	
	/**
	 * Synchronized so concurrent first calls cannot create two managers.
	 */
	public static synchronized RefundSdkManager getInstance() {
		if (null == sSdkManager) {
			sSdkManager = new RefundSdkManager();
		}

		return sSdkManager;
	}
	
	/**
	 * 初始化
	 * @param context
	 * @param config 配置信息
	 */
	public void init(Context context, RefundConfig config, RefundInitCallback callback) {
	    if (config == null) {
	        RefundLog.i("退款sdk初始化失败,config为空");
            callback.onFailed(-1, "退款sdk初始化失败,config为空");
            return;
	    }
	    // 初始化log
	    RefundLog.initAdLog(context);
	    // A non-empty value read under the key "language_dir" becomes `LanguageReader`'s preferred
	    // language; an empty one leaves the reader on the system locale.
	    String language = Tools.getString(context, "language_dir");
	    RefundLog.i("语言初始化:" + language);
	    RefundLog.i("GTA版本号:" + getVersion());
	    if (!TextUtils.isEmpty(language)) {
	        LanguageReader.getInstance().setPath(language);
	    }
		// Stored only after the null check, so a failed `init` keeps any earlier config.
		mRefundConfig = config;
		InitManager.getInstance().init(context, config, callback);
	}
	
	/**
	 * @desc 发起退款申请
	 * @param context 上下文
	 * @param productName 商品名称
	 * @param callback 发起退款后的回调接口
	 */
	public void refundOrder(Context context, String productName, RefundOrderCallback callback) {
	    //校验是否做了此功能，没有的话，不做后续业务
        if (SdkConfig.getInstance().isRequestRefundOrder()) {
            // Clearing drops the cached strings, so the next lookup reloads them for the language
            // read from preferences below.
            LanguageReader.getInstance().clear();
            String lang = Tools.getSpString(context, Constants.PREFERENCE_NORMAL, Constants.KEY_LANGUAGE_DIR);
            RefundLog.d("谷歌退款sdk提示语种 = " + lang);
            if (!TextUtils.isEmpty(lang)) {
                LanguageReader.getInstance().setPath(lang);
            }
            RefundOrderManager.getInstance().refundOrder(context, productName, callback);
        } else {
            //回调开发者，不做后续业务处理
            callback.onFinish(0, "不请求拉取用户谷歌退款信息接口");
        }
	}
	
	/**
	 * @desc 拉取退款信息
	 * @param context 上下文
	 * @param productName 商品标识符名称
	 */
	public void pullRefundOrder(Context context, String productName) {
		// Passes straight through, with no `SdkConfig` check and no language reload.
		RefundOrderManager.getInstance().pullRefundOrder(context, productName);
	}

	public RefundConfig getConfig() {
		return mRefundConfig;
	}
	
	/**
	 * Does nothing before a successful `init`, because `mRefundConfig` is still null.
	 */
	public void update(final String openId,final String accessToken, final String tokenName) {
		if (null != mRefundConfig) {
			mRefundConfig.setUpdate(openId, accessToken, tokenName);
		}
	}
	
	/**
	 * Constant logged during `init`.
	 */
	public static String getVersion() {
		return "1.0.0";
	}
}
