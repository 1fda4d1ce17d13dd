/*
 * First bind page: the typed address goes to checkBind, and only on success does sendCode request
 * a code and open the code page with that address. A failed check shows the server message as a
 * toast and keeps the page open. mNext marks planned exits, so onDestroy reports "cancel" for any
 * other exit.
 */
package com.elvano.sdk.gtarcade.module.account.bind;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.bind.view.BindEmailLayout;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

/**
 * Bind step one: the address is checked as free, a code is sent to it, then the code page opens.
 * Closing the page ends the bind as failed.
 */
public class BindEmailModel extends BaseModel {
    private boolean mNext;

    public BindEmailModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // Extra "parameter" carries the address when BindCaptchaModel goes back here.
        BindEmailLayout layout = new BindEmailLayout(sdkActivity, intent.getStringExtra("parameter"));
        layout.setDefineListener(new BindEmailLayout.OnBindNextListener() {
            @Override
            public void onClick(final String email) {
                BindManager.getInstance().checkBind(mSdkActivity, email, new OnRequestListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        sendCode(email);
                    }

                    @Override
                    public void onFailed(int status, String msg) {
                        ToastUtils.show(mSdkActivity, msg);
                    }
                });
            }
        });
        mSdkActivity.setContentView(layout);
    }

    private void sendCode(final String email) {
        BindManager.getInstance().requestSendCode(mSdkActivity, email, new BindRequestListener() {
            @Override
            public void onSuccess() {
                // Set before finish so the following onDestroy sees a planned exit.
                mNext = true;
                BindManager.getInstance().bindCaptchaUI(mSdkActivity, email);
                mSdkActivity.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Back is not a planned exit here: getBackModel is not overridden, so goBack just finishes
        // and this reports the cancel.
        if (!mNext) {
            BindManager.getInstance().bindFailureCallback("cancel");
        }
        super.onDestroy();
    }
}
