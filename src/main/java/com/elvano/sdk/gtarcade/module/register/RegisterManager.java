/*
 * Opens the registration screens and runs the guest-registration and account-existence requests.
 * register, registerRisk and newPasswordSettings each start SdkActivity with a "model" extra
 * naming the screen class, plus extras for that screen. registerGuestAccount and checkAccount post
 * parameters through one shared GtarcadeHttp and turn server replies into listener callbacks,
 * toasts and analytics events. Guest registration also calls LoginManager.loginFailed in some
 * failure cases. On status 312 or 313 it opens the risk screen, and on 312 it may close the
 * calling SdkActivity.
 */
package com.elvano.sdk.gtarcade.module.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.callback.RetryProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

public final class RegisterManager {

  /**
   * One client, shared by every request the singleton sends.
   */
  private GtarcadeHttp mHttpUtils = new GtarcadeHttp();

  private static RegisterManager registerManager;

  private RegisterManager() {

  }

  /**
   * Synchronized lazy creation, so concurrent first callers get the same instance.
   */
  public static synchronized RegisterManager getInstance() {
    if (registerManager == null) {
      registerManager = new RegisterManager();
    }
    return registerManager;
  }

  /**
   * 注册页面
   */
  public void register(Context context, String goToPage) {
    GtaAnalysisUtils.getInstance().reportFirst("Register", "注册", "5");
    GtaAnalysisUtils.getInstance().reportSecond("GtaRegister", "Gta账号注册", "5.1");

    Intent intent = new Intent(context, SdkActivity.class);
    intent.putExtra("model", "com.elvano.sdk.gtarcade.module.register.RegisterModelNew");
    intent.putExtra("go_to_page", goToPage);
    // NEW_TASK lets a non-Activity context start the screen.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * 注册风控定位页面
   */
  public void registerRisk(Context context, int status) {
    Intent intent = new Intent(context, SdkActivity.class);
    intent.putExtra("model", "com.elvano.sdk.gtarcade.module.register.RiskControlModel");
    // The server status (312 or 313 from registerGuestAccount) goes to the risk screen as an int
    // extra.
    intent.putExtra("register_risk_type", status);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * 游客注册
   *
   * @param isOauthGuestLogin 是否是隐式游客登录
   */
  public void registerGuestAccount(final Context context, final boolean isOauthGuestLogin, final OnRequestListener<User> listener) {
    GtaAnalysisUtils.getInstance().reportFirst("Register", "注册", "5");
    GtaAnalysisUtils.getInstance().reportSecond("GuestRegister", "游客账号注册", "5.2");
    GtaAnalysisUtils.getInstance().reportThird("StartGuestRegister", "开始游客账号注册", "5.2.1");

    RequestParams params = new RequestParams();
    params.addBodyParameter("type", "6");
    params.addBodyParameter("device_id", Tools.getDeviceId(context));
    // Channel and op id are sent only when the SDK config has non-empty values.
    String channel = SdkManager.getInstance().getConfig().getChannel();
    if (!TextUtils.isEmpty(channel)) {
      params.addBodyParameter("channel_id", channel);
    }
    String opId = SdkManager.getInstance().getConfig().getOpId();
    if (!TextUtils.isEmpty(opId)) {
      params.addBodyParameter("op_id", opId);
    }
    String elvanoId = Tools.getElvanoId(context);
    // An empty or null id is sent as "0", so the field is always present.
    params.addBodyParameter("elvano_id", TextUtils.isEmpty(elvanoId) ? "0" : elvanoId);
    String shumeiId = Tools.getShumeiId(context);
    params.addBodyParameter("third_device_id", (TextUtils.isEmpty(shumeiId) ? "0" : shumeiId));
    // Called only after every optional field is added.
    Tools.completeRequest(params);

    // The retry callback gets the same method, URL and params so it can send the request again.
    // Whether loading is shown depends on isOauthGuestLogin through Tools.isGuestLoginShowLoading.
    mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v6/register", params, new RetryProgressRequestCallback<RegisterResponse>(context, Tools.getString(context, "gta_registering"), Tools.isGuestLoginShowLoading(isOauthGuestLogin), HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v6/register", params) {
      @Override
      public void onSuccess(RegisterResponse response) {
        super.onSuccess(response);
        // A null reply logs a failure and toasts. Implicit guest logins also fail the login. The
        // listener is not called.
        if (response == null) {
          ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
          guestRegisterFailed("游客注册失败,服务端返回数据为空");

          if (isOauthGuestLogin) {
            LoginManager.getInstance().loginFailed("注册失败,游客注册接口返回为空");
          }
        } else {
          if (response.getUser() != null) {
            LogUtils.d("registerGuest:" + response.getUser().getUsername() + "|desc:"
                + response.getDesc());
            GtaLog.d("registerGuest:" + response.getUser().getUsername() + "|desc:"
                + response.getDesc());
          }
          // The listener gets the user, and success analytics are sent, only when the reply is a
          // success and a listener exists. Every other case falls to the failure branch.
          if (response.isSuccess() && listener != null) {
            listener.onSuccess(response.getUser());
            GtaAnalysisUtils.getInstance().reportFirst("RegistrationSuccess", "注册成功", "6");
            GtaAnalysisUtils.getInstance().reportSecond("GuestRegisterSuccess", "游客账号注册成功", "6.2");
            GtaAnalysisUtils.getInstance().reportThird("GuestLoginSuccess", "完成游客账号注册", "6.2.1");
          } else {
            guestRegisterFailed("注册游客账号被风控，注册失败,游客注册接口返回 status = " + response.getStatus() + " msg = " + response.getDesc());
            // Status 312 or 313 opens the risk screen. Example: 313 with isOauthGuestLogin false
            // only opens the screen, while 313 with it true also fails the login. 312 always fails
            // the login.
            if (response.getStatus() == 312 || response.getStatus() == 313) {
              registerRisk(context, response.getStatus());

              if (response.getStatus() == 312 || isOauthGuestLogin) {
                LoginManager.getInstance().loginFailed("注册游客账号被风控，注册失败,游客注册接口返回 status = " + response.getStatus());
              }
              // On 312, when the caller is an SdkActivity, both login-model exit flags are set to
              // 1 before that activity is finished.
              if (response.getStatus() == 312 && context instanceof SdkActivity) {
                GtaLog.d("response.getStatus() == 312");
                Constants.LOGIN_MODEL_EXIT = 1;
                Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
                ((SdkActivity) context).finish();
              }
            } else {
              // Any other failure status fails an implicit guest login and shows the server's
              // description as a toast.
              if (isOauthGuestLogin) {
                LoginManager.getInstance().loginFailed("注册失败,游客注册接口返回 status = " + response.getStatus());
              }
              ToastUtils.show(context, response.getDesc());
            }
          }
        }
      }

      @Override
      public void onFailure(HttpException error, String message) {
        // Only logs and defers to the base class. The listener and failure analytics are handled
        // in onFailure2.
        GtaLog.e("registerGuest onFailure error:" + error.getMessage());
        super.onFailure(error, message);
      }

      @Override
      public void onFailure2(HttpException error, String message) {
        // The listener gets RESULT_FAILED_CODE here, and the message is recorded as the failure
        // detail.
        GtaLog.e("registerGuest onFailure2 error:" + error.getMessage());
        super.onFailure2(error, message);
        if (listener != null) {
          listener.onFailed(Constants.RESULT_FAILED_CODE);
        }

        guestRegisterFailed(message);
      }
    });
  }

  /**
   * Reports the three-level guest-registration failure event. The free-text reason goes on the
   * third level.
   */
  private void guestRegisterFailed(String errorMsg) {
    GtaAnalysisUtils.getInstance().reportFirst("RegistrationFailed", "注册失败", "7");
    GtaAnalysisUtils.getInstance().reportSecond("GuestRegisterFailed", "游客账号注册失败", "7.2");
    GtaAnalysisUtils.getInstance().reportThird("GuestRegisterFailedDetail", "游客账号注册失败详情", "7.2.1", errorMsg);
  }

  /**
   * Defaults to showing the loading indicator.
   */
  public void checkAccount(final Context context, String userName, OnRequestListener<AccountStatus> listener) {
    checkAccount(context, userName, true, listener);
  }

  /**
   * 账号是否存在
   */
  public void checkAccount(final Context context, String userName, boolean showLoading, final OnRequestListener<AccountStatus> listener) {
    RequestParams params = new RequestParams();
    params.addBodyParameter("username", userName);
    Tools.completeRequest(params);
    mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v4/checkAccount", params, new ProgressRequestCallback<CheckAccountResponse>(context, Tools.getString(context, "gta_detecting"), showLoading) {
      @Override
      public void onSuccess(CheckAccountResponse response) {

        super.onSuccess(response);
        // A null reply toasts and reports a register-failure event, and the listener is not
        // called.
        if (response == null) {
          ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
          GtaAnalysisUtils.getInstance().reportRegister(context, "到达检测账号是否存在失败页", "gta", "registerfail", "2", "-1", "检测账号是否存在失败,服务端返回数据为空");
        } else {
          // On success the AccountStatus is passed on as received, so the listener may get null.
          if (response.isSuccess()) {
            AccountStatus accountStatus = response.getAccountStatus();
            if (listener != null) {
              listener.onSuccess(accountStatus);
            }
          } else {
            // On a failure status the server description is toasted and the status is reported via
            // reportLogin. The listener is not called.
            ToastUtils.show(context, response.getDesc());
            GtaAnalysisUtils.getInstance().reportLogin(context, "到达检测账号是否存在失败页", "gta", "loginfail", "2", String.valueOf(response.getStatus()), response.getDesc());
          }
        }
      }
    });
  }

  /**
   * 前往新密码设置界面
   *
   * @param context 上下文
   */
  public void newPasswordSettings(Context context, String mobile, String mobileCodeKey) {
    Intent intent = new Intent(context, SdkActivity.class);
    intent.putExtra("model", "com.elvano.sdk.gtarcade.module.register.PasswordSettingsModel");
    intent.putExtra("mobile", mobile);
    intent.putExtra("mobile_code_key", mobileCodeKey);
    // The new screen starts before the caller finishes. Unlike the other launchers, no NEW_TASK
    // flag is set here.
    context.startActivity(intent);
    // Only an Activity context can be finished. Other contexts stay as they are.
    if (context instanceof Activity) {
      ((Activity) context).finish();
    }
  }
}
