/*
 * Provides a lazily created singleton for the password-recovery flow. forgotPassword opens
 * SdkActivity in a new task, passing the recovery model's class name, an optional return page and
 * the account as intent extras. checkAccount sends the entered address to the recovery endpoint in
 * a POST request, with a progress callback titled by the gta_forgot_sending string. A non-success
 * status is shown as a toast; on success a "Success" analytics event is reported.
 */
package com.elvano.sdk.gtarcade.module.account.forgotpsw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

public class ForgotpswManager {

    /**
     * Created on first getInstance call and reused afterwards, so every caller shares one
     * GtarcadeHttp client.
     */
    private static ForgotpswManager fpm;
    private GtarcadeHttp mHttpUtils = new GtarcadeHttp();


    private ForgotpswManager() {
    }

    public static ForgotpswManager getInstance() {
        if (fpm == null) {
            fpm = new ForgotpswManager();
        }
        return fpm;
    }


    /**
     * ************找回密码*************
     */

    public void forgotPassword(Context context, String account) {
        // Passing "" as the page makes ForgotpswModelNew.getBackModel fall back to the default
        // login model when the user goes back.
        forgotPassword(context, "", account);
    }

    public void forgotPassword(Context context, String go_to_page,
                               String account) {

        Intent intent = new Intent(context, SdkActivity.class);
        // Names ForgotpswModelNew as the model class. Its constructor reads go_to_page and account
        // back out of this same intent.
        intent.putExtra("model",
                "com.elvano.sdk.gtarcade.module.account.forgotpsw.ForgotpswModelNew");
        intent.putExtra("go_to_page", go_to_page);
        intent.putExtra("account", account);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that
        // is not an Activity, so this flag lets any context start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 提交找回密码的邮箱
     */
    public void checkAccount(Activity context, String account) {
        RequestParams params = new RequestParams();
        // The account the user typed is sent under the "email" body field.
        params.addBodyParameter("email", account);
        Log.e("result", "account:" + account);
        mHttpUtils.send(
                HttpRequest.HttpMethod.POST,
                "https://user.account-service.example/password/SdkForgotPassword", params,
                new ProgressRequestCallback<BaseResponse>(
                        context, Tools.getString(context, "gta_forgot_sending")) {

                    // An error status (such as an unknown account) is shown to the user; only a
                    // success is reported to analytics.
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        super.onSuccess(baseResponse);
                        Log.e("result", "baseresponse："
                                + baseResponse.getStatus() + ","
                                + baseResponse.getDesc());
                        if (!baseResponse.isSuccess()) {
                            ToastUtils.show(context, baseResponse.getDesc());
                            return;
                        }
                        GtaAnalysisUtils.getInstance().reportThird("Success", "发送邮箱成功并到达GTA登录页", "10.1.5");
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Beyond the superclass handling, a transport failure is only logged; no
                        // analytics event is reported for it.
                        super.onFailure(e, s);
                        Log.e("result", "请求失败：" + s);
                    }
                });

    }
}
