/*
 * Sends the captcha second-stage verification request and turns the server's answer into listener
 * callbacks and toasts. A lazily created singleton holds one GtarcadeHttp client. captchaVerify
 * builds the POST body and hands the request to a progress callback. That callback's onSuccess and
 * onFailure send each outcome to either listener.onSuccess with the whole response or
 * listener.onFailed with Constants.RESULT_FAILED_CODE.
 */
package com.elvano.sdk.gtarcade.module.register;

import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;

public final class CaptchaManager {

  /**
   * Every verification made through the singleton shares this one HTTP client.
   */
  private GtarcadeHttp mHttpUtils = new GtarcadeHttp();

  private static CaptchaManager captchaManager;

  private CaptchaManager() {

  }

  /**
   * Synchronized, so two threads making the first call at once still create a single instance.
   */
  public static synchronized CaptchaManager getInstance() {
    if (captchaManager == null) {
      captchaManager = new CaptchaManager();
    }
    return captchaManager;
  }

  /**
   * 极验验证码二次验证
   */
  public void captchaVerify(Context context, String captchaParams, final OnRequestListener<CaptchaResponse> listener) {
    RequestParams params = new RequestParams();
    params.addBodyParameter("captcha_params", captchaParams);
    params.addBodyParameter("device_id", Tools.getDeviceId(context));
    params.addBodyParameter("device_info", Tools.getDeviceInfo(context));
    // Runs after the three body parameters are added, so it works on the full parameter set.
    Tools.completeRequest(params);

    mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v7/captchaValidate", params, new ProgressRequestCallback<CaptchaResponse>(context, Tools.getString(context, "gta_detecting")) {
      @Override
      public void onSuccess(CaptchaResponse response) {
        // The base progress callback runs before any listener call or toast.
        super.onSuccess(response);
        // A null response still notifies the listener, if there is one, and always shows the
        // data-exception toast.
        if (response == null) {
          if (listener != null) {
            listener.onFailed(Constants.RESULT_FAILED_CODE);
          }
          ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
          GtaLog.i("极验验证码二次验证失败, 服务端返回参数response为空");
        } else {
          GtaLog.i("极验验证码二次验证, 服务端返回参数 : " + response.toString());
          if (listener != null) {
            // Success needs both the success flag and non-null data. A success status with null
            // data is treated as a failure.
            if (response.isSuccess() && response.getData() != null) {
              GtaLog.i("极验验证码二次验证, 服务端返回参数 verify_token : " + response.getData().getVerifyToken());
              listener.onSuccess(response);
            } else {
              listener.onFailed(Constants.RESULT_FAILED_CODE);
              ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
            }
          } else {
            // Without a listener, any non-null response ends in the data-exception toast.
            ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
          }
        }
      }

      @Override
      public void onFailure(HttpException error, String message) {
        GtaLog.i("极验验证码二次验证失败, onFailure error:" + error.getMessage());
        // The error is logged first, then the base failure handling runs, then the listener is
        // told.
        super.onFailure(error, message);
        if (listener != null) {
          listener.onFailed(Constants.RESULT_FAILED_CODE);
        }
        ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
      }
    });
  }

}
