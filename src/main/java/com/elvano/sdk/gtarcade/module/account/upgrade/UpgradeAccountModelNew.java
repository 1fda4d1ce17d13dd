/*
 * Builds the form that upgrades a guest to a GTA account on the SdkActivity and wires its
 * listeners. When the account field loses focus, the server checks whether that account already
 * exists. The protocol link opens the registration protocol page, and the upgrade button passes
 * email and password to UpgradeManager. The shared flag Constants.GUEST_UPGRADE_MODEL_NEW_EXIT is
 * reset to 0 on creation, and a link failure is reported if it is still 0 when the model is
 * destroyed.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.account.upgrade.view.GtarcadeUpgradeLayoutNew;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnLoseFocusListener;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.init.InitManager;
import com.elvano.sdk.gtarcade.module.register.AccountStatus;
import com.elvano.sdk.gtarcade.module.register.RegisterManager;

public class UpgradeAccountModelNew extends BaseModel {
	/**
	 * gta布局
	 */
	private GtarcadeUpgradeLayoutNew mLayout;
	/**
	 * Back navigation goes to the page named in the "go_to_page" extra, and the base class decides
	 * when that extra is missing or empty.
	 */
	@Override
	protected String getBackModel() {
		if (TextUtils.isEmpty(goToPage)) {
			return super.getBackModel();
		}
		return goToPage;
	}
	/**
	 * Set once in the constructor; it is null when the intent lacks the extra, which
	 * TextUtils.isEmpty in getBackModel treats the same as empty.
	 */
	private String goToPage;
	public UpgradeAccountModelNew(SdkActivity sdkActivity,Intent intent) {
		// Reset first so that a value left over from an earlier screen cannot suppress the failure
		// report in onDestroy.
		Constants.GUEST_UPGRADE_MODEL_NEW_EXIT = 0;
		this.mSdkActivity = sdkActivity;
		mLayout = new GtarcadeUpgradeLayoutNew(sdkActivity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mSdkActivity.setContentView(mLayout, params);
		mLayout.setOnProtocalListener(mProtocalListener);
		mLayout.setonUpdataListener(mUpdataListener);
		mLayout.setOnLoseFocus(onLoseFocus);
		goToPage = intent.getStringExtra("go_to_page");
		// The back button is hidden unless the caller passes show_back as true.
		mLayout.showBack(intent.getBooleanExtra("show_back", false));
		UpgradeManager.getInstance().setCanBack(true);
	}
	/**
	 * An empty account is only logged. Otherwise only an existing account produces feedback, a
	 * toast and a failure analytics event, and a free account passes silently.
	 */
	private OnLoseFocusListener onLoseFocus = new OnLoseFocusListener() {
		
		@Override
		public void loseFocus(String account) {
			if (TextUtils.isEmpty(account)) {
				GtaLog.debugLog("输入账号为空");
				return;
			}
			RegisterManager.getInstance().checkAccount(mSdkActivity, account, false, new OnRequestListener<AccountStatus>() {

				@Override
				public void onSuccess(AccountStatus result) {
					if(result.isExist()){
						ToastUtils.show(mSdkActivity,Tools.getString(mSdkActivity, "gta_account_exist"));
						GtaAnalysisUtils.getInstance().reportThird("UpToGtaFailture", "游客升级GTA账号失败", "10.7.1", "账号已存在");
					}
				}
			});
		}
	};
	
	
	
	/**
	 * 用户协议点击监听
	 */
	private View.OnClickListener mProtocalListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The protocol config is null until the init config has been fetched. In that case a
			// new fetch is started and a network error toast is shown, so a later tap can succeed.
			InitConfig initConfig = SdkConfig.getInstance().getRegisterProtocalConfig();
			if (initConfig != null) {
				UiManager.getInstance().loadWeb(mSdkActivity, initConfig.getValue());
			} else {
				InitManager.getInstance().getConfig(mSdkActivity);
				ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gta_network_error"));
			}
		}
	};
	

	/**
	 * 升级按钮点击监听
	 */
	private GtarcadeUpgradeLayoutNew.onUpdataListener mUpdataListener = new GtarcadeUpgradeLayoutNew.onUpdataListener() {
		
		@Override
		public void onClick(String email, String password) {
			// Email and password are passed on exactly as entered, with no checks in this model.
			UpgradeManager.getInstance().gtarcadeRequest(mSdkActivity, email, password, "2");
		}
	};
	
	
	
	@Override
	public void onDestroy() {
		// Still 0 means nothing changed the flag after the constructor reset it, so closing the
		// screen is reported to UpgradeManager as a failed link.
		if (Constants.GUEST_UPGRADE_MODEL_NEW_EXIT == 0) {
			UpgradeManager.getInstance().notifyLinkFailure(mSdkActivity);
		}
		super.onDestroy();
	}
}
