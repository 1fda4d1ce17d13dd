/*
 * Base HTTP callback for `BaseResponse` results. It only logs: the response text on success and
 * the error message on failure. The context argument is ignored, and the start and cancel hooks
 * are empty.
 */
package com.elvano.sdk.refund.callback;

import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.sdk.refund.base.BaseResponse;
import com.elvano.sdk.refund.common.RefundLog;

public class ProgressRequestCallback<T extends BaseResponse> extends RequestCallBack<T> {


    public ProgressRequestCallback(Context context) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(T data) {
        if (data != null) {
            RefundLog.d(data.toString());
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        error.printStackTrace();
        RefundLog.e("http error:" + error.getMessage());
    }
}
