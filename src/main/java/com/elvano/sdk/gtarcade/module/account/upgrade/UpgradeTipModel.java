/*
 * Presents the account-upgrade choice screen, reusing the login layout in "upgrade" mode with GTA,
 * Facebook, Twitter and Google options. Which options show comes from the "linkStatusResult"
 * extra, or from a default list when that extra is missing. Choosing GTA opens the GTA upgrade
 * form and finishes this activity. A third-party choice starts that provider's login, whose
 * success goes to UpgradeManager.oAuthUpgrade and whose error is toasted. Activity results are
 * forwarded to all three providers, and destruction reports a link failure unless
 * Constants.GUEUST_UPGRADE_TIPS_MODEL_EXIT was changed from 0 after creation.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.oauth.twitter.TwitterManager;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.LoginLayoutNew;

import java.util.ArrayList;

public class UpgradeTipModel extends BaseModel {

	/**
	 * Kept as a field so each click handler can mark its option as selected.
	 */
	private LoginLayoutNew mLayout;

	public UpgradeTipModel(SdkActivity sdkActivity,Intent intent) {
		this.mSdkActivity = sdkActivity;
		
		// Reset at creation so that onDestroy reports a failure unless later code sets a non-zero
		// value.
		Constants.GUEUST_UPGRADE_TIPS_MODEL_EXIT = 0;
		
		// The cast is unchecked: anything other than an ArrayList in this extra throws
		// ClassCastException here, while an absent extra yields null.
		ArrayList<String> linkStatusResult = (ArrayList<String>) intent.getSerializableExtra("linkStatusResult");

		// A missing extra falls back to the list built with all four flags true.
		if (linkStatusResult == null) {
			//游客升级界面显示图标
			linkStatusResult = Tools.getShowUpgradeBtnList(true, true, true, true);
		}

		GtaLog.debugLog("账号升级界面收到的账号绑定状态查询结果,linkStatusResult: " + linkStatusResult);

		mLayout = new LoginLayoutNew(mSdkActivity, linkStatusResult, "upgrade");
		mLayout.setEnableBack(false);
		mLayout.getTitle().setIsCallBack(false);
		mLayout.setContentText(Tools.getString(mSdkActivity, "gta_link_recommend"));
		
		mLayout.setGtarcadeClickListener(mGtarcadeClickListener);
		mLayout.setFacebookClickListener(mFacebookClickListener);
		mLayout.setTwitterClickListener(mTwitterClickListener);
		mLayout.setGoogleClickListener(mGoogleClickListener);
		
		mSdkActivity.setContentView(mLayout);
		
		// Back is allowed while this screen is up; the GTA handler switches it to false when it
		// leaves for the GTA form.
		UpgradeManager.getInstance().setCanBack(true);
		
		//数据统计: 基础功能
		GtaAnalysisUtils.getInstance().reportFirst("Basic","基础功能","10");
		//数据统计：账号升级
		GtaAnalysisUtils.getInstance().reportSecond("AccountUpgrade", "账号升级", "10.2");
	}
	
	
	/**
	 * 升级为GTA官方账号
	 */
	private View.OnClickListener mGtarcadeClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Marks the option and records the analytics event, then opens the GTA form with this
			// class's name as an argument. Only after that does it disable back and finish this
			// activity.
			mLayout.setSelectCurrentType(4);
			//数据统计：在账号升级页选择升级为GTA账号
			GtaAnalysisUtils.getInstance().reportThird("UptoGta", "在账号升级页选择升级为GTA账号", "10.2.1");
			//弹出输入框
			UpgradeManager.getInstance().gtarcadeUpgradeUi(mSdkActivity, true, UpgradeTipModel.class.getName(), false);
			UpgradeManager.getInstance().setCanBack(false);
			mSdkActivity.finish();
		}
	};



	/**
	 * 升级为facebook
	 */
	private View.OnClickListener mFacebookClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mLayout.setSelectCurrentType(1);
			//数据统计：在账号升级页选择升级为FB账号
			GtaAnalysisUtils.getInstance().reportThird("UpToFB", "在账号升级页选择升级为FB账号", "10.2.2");
			// Facebook, Google and Twitter all share mLoginCallback, so every provider ends in the
			// same upgrade or error path.
			FacebookManager.getInstance().login(mSdkActivity, mLoginCallback);
		}
	};
	/**
	 * 升级为google
	 */
	private View.OnClickListener mGoogleClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mLayout.setSelectCurrentType(0);
			//数据统计：在账号升级页选择升级为Google账号
			GtaAnalysisUtils.getInstance().reportThird("UpToGoogle", "在账号升级页选择升级为Google账号", "10.2.3");
			GooglePlusManager.getInstance().login(mSdkActivity, mLoginCallback);

		}
	};

	/**
	 * 升级为twitter
	 */
	private View.OnClickListener mTwitterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mLayout.setSelectCurrentType(2);
			//数据统计：在账号升级页选择升级为Twitter账号
			GtaAnalysisUtils.getInstance().reportThird("UpToTwitter", "在账号升级页选择升级为Twitter账号", "10.2.4");
			TwitterManager.getInstance().login(mSdkActivity, mLoginCallback);
		}
	};

	/**
	 * 第三方登录回调（Facebook,Google+,Twitter）
	 */
	private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {

		@Override
		public void onSuccess(OAuthUser user) {
			// The OAuth user is handed to UpgradeManager unchanged; this model does nothing more
			// on success.
			UpgradeManager.getInstance().oAuthUpgrade(mSdkActivity, user);
		}

		@Override
		public void onFilure(String error) {
			// The provider's error text is shown as given, and the screen stays open for another
			// choice.
			ToastUtils.show(mSdkActivity, error);
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to all three managers, since this method does no filtering by
		// requestCode.
		FacebookManager.getInstance().onActivityResult(requestCode,resultCode, data);
		TwitterManager.getInstance().onActivityResult(requestCode, resultCode,data);
		GooglePlusManager.getInstance().onActivityResult(requestCode,resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		// Same rule as the constructor reset: a flag still at 0 means the upgrade ended without
		// success, so UpgradeManager is told the link failed.
		if (Constants.GUEUST_UPGRADE_TIPS_MODEL_EXIT == 0) {
			UpgradeManager.getInstance().notifyLinkFailure(mSdkActivity);
		}
		super.onDestroy();
	}
}
