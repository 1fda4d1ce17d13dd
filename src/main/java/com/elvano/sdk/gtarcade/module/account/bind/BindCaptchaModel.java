/*
 * Second bind page: reads the address from extra "email", sends it with the typed code through
 * BindManager.requestBindEmail, and on success opens the success page and finishes. mNext records
 * each planned exit, so onDestroy reports "cancel" only for the other ways out.
 */
package com.elvano.sdk.gtarcade.module.account.bind;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.bind.view.BindCaptchaLayout;

/**
 * Bind step two: the code sent to the address binds it, then the success page opens. Back returns
 * to the address page; closing ends the bind as failed.
 */
public class BindCaptchaModel extends BaseModel {
    private boolean mNext;
    private final String mEmail;

    public BindCaptchaModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        mEmail = intent.getStringExtra("email");
        BindCaptchaLayout layout = new BindCaptchaLayout(sdkActivity, mEmail);
        layout.setDefineListener(new BindCaptchaLayout.OnBindDefineListener() {
            @Override
            public void onClick(String captcha) {
                BindManager.getInstance().requestBindEmail(mSdkActivity, mEmail, captcha, new BindRequestListener() {
                    @Override
                    public void onSuccess() {
                        // Set before finish so the onDestroy that follows does not report a
                        // cancel.
                        mNext = true;
                        BindManager.getInstance().bindSuccessUI(mSdkActivity, mEmail);
                        mSdkActivity.finish();
                    }
                });
            }
        });
        mSdkActivity.setContentView(layout);
    }

    @Override
    protected String getBackModel() {
        // Back is a planned exit too: goBack then opens the address page with this address as its
        // "parameter".
        mNext = true;
        return BindEmailModel.class.getName();
    }

    @Override
    protected String getBackParameter() {
        return mEmail;
    }

    @Override
    public void onDestroy() {
        if (!mNext) {
            BindManager.getInstance().bindFailureCallback("cancel");
        }
        super.onDestroy();
    }
}
