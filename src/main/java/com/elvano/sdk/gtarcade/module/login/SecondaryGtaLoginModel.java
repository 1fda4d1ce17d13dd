package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.text.TextUtils;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.constant.Constants;

/**
 * GTarcade login of the history-account flow: the user name comes as "parameter" (e.g. back from
 * forgot password) and back returns to the history-account screen with it.
 */
public class SecondaryGtaLoginModel extends GtarcadeLoginModelNew {

    public SecondaryGtaLoginModel(SdkActivity sdkActivity, Intent intent) {
        super(sdkActivity, intent);
        // A missing or empty extra leaves the name the parent set, so the field is not blanked.
        String userName = intent.getStringExtra(Constants.PARAMETER);
        if (!TextUtils.isEmpty(userName)) {
            setUsername(userName);
        }
    }

    @Override
    protected String getForgotBackModel() {
        // Forgot password comes back to this class, which is how the user name returns as
        // "parameter".
        return SecondaryGtaLoginModel.class.getName();
    }

    @Override
    protected String getBackModel() {
        // The parent is still called, but its result is dropped; back always goes to the
        // history-account screen.
        super.getBackModel();
        return Constants.SECONDARY_LOGIN_MODEL;
    }

    @Override
    protected String getBackParameter() {
        // The name now in the account field goes back with it.
        return mForm.mAccountLayout.getText();
    }
}
