/*
 * Base HTTP callback that shows a modal progress dialog from construction until the request
 * succeeds, fails or is cancelled. Subclasses that override these methods must call super, or the
 * dialog stays open. The dialog is created only when showLoading is true and the context is a live
 * Activity; other contexts run the request without one.
 */
package com.elvano.sdk.gtarcade.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

/**
 * 请求回调: 请求期间显示进度框 (文字 text，默认 "gta_loading")，结束、失败或取消时关闭
 */
public class ProgressRequestCallback<T> extends RequestCallBack<T> {
    private ProgressDialog mDialog;

    public ProgressRequestCallback(Context context) {
        this(context, null, true);
    }

    public ProgressRequestCallback(Context context, String text) {
        this(context, text, true);
    }

    public ProgressRequestCallback(Context context, boolean showLoading) {
        this(context, null, showLoading);
    }

    public ProgressRequestCallback(Context context, String text, boolean showLoading) {
        // A dialog needs an Activity window, so it is made only for an Activity that is not
        // finishing. For any other context, mDialog stays null and every later dismiss does
        // nothing.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            mDialog = new ProgressDialog(context);
            // Not cancelable, so the user cannot close the dialog with back while the request
            // runs.
            mDialog.setCancelable(false);
            mDialog.setMessage(text != null ? text : Tools.getString(context, "gta_loading"));
            mDialog.show();
        }
    }

    @Override
    public void onSuccess(T result) {
        dissmissDialog();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        dissmissDialog();
        GtaLog.e("http error:" + msg);
    }

    @Override
    public void onCancelled() {
        dissmissDialog();
    }

    /**
     * Can be called any number of times: mDialog is cleared after the first call, and an exception
     * from dismiss is only logged.
     */
    public void dissmissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                GtaLog.e("dismiss dialog:" + e);
            }
        }
        mDialog = null;
    }
}
