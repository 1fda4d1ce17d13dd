/*
 * Last bind page: shows the address from extra "email" and reports it to BindManager as a bind
 * success.
 */
package com.elvano.sdk.gtarcade.module.account.bind;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.bind.view.BindSuccessLayout;

/**
 * The bound address; reaching it answers the bind as done.
 */
public class BindSuccessModel extends BaseModel {

    public BindSuccessModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        String email = intent.getStringExtra("email");
        mSdkActivity.setContentView(new BindSuccessLayout(sdkActivity, email));
        // Runs in the constructor, so the success is reported each time this page is built.
        BindManager.getInstance().bindSuccessCallbacl(email);
    }
}
