/*
 * Shows the screen confirming a guest account upgrade, filled from the "account" and
 * "account_type_name" intent extras. It tells UpgradeManager the link succeeded when the model is
 * destroyed.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.upgrade.view.GuestUpgradeSuccessLayout;

public class GuestUpgradeSuccessModel extends BaseModel {

	public GuestUpgradeSuccessModel(SdkActivity sdkActivity,Intent intent) {
		this.mSdkActivity = sdkActivity;
		String account = intent.getStringExtra("account");
		String typeName = intent.getStringExtra("account_type_name");
		GuestUpgradeSuccessLayout layout = new GuestUpgradeSuccessLayout(sdkActivity, account, typeName);
		layout.getTitle().setIsCallBack(false);
		mSdkActivity.setContentView(layout);
	}
	
	@Override
	public void onDestroy() {
		// Success is reported on destroy, before the base cleanup runs, so it is sent once, when
		// this screen goes away.
		UpgradeManager.getInstance().notifyLinkSuccess();
		super.onDestroy();
	}

}
