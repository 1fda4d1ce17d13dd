/*
 * Drives the email-binding flow of the SDK as a single shared instance. bind() stores the caller's
 * BindEmailCallback. For a guest account it first asks UpgradeManager which links exist. It then
 * either checks the current email binding or opens the guest upgrade screen. checkBindEmail()
 * picks between the bound-success screen and the bind-email screen, each launched through
 * SdkActivity by a "model" class name. The request methods post to the bind server and report back
 * through listeners. The stored callback is fired once by bindSuccessCallbacl or
 * bindFailureCallback and then cleared.
 */
package com.elvano.sdk.gtarcade.module.account.bind;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.BindCheckEmailCallback;
import com.elvano.sdk.gtarcade.callback.BindEmailCallback;
import com.elvano.sdk.gtarcade.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.module.base.response.BindInfo;
import com.elvano.sdk.gtarcade.module.base.response.BindResponse;

import org.json.JSONObject;

public class BindManager {
    /**
     * Only checkBind uses this shared client; the other request methods each build a fresh
     * GtarcadeHttp per call.
     */
    private GtarcadeHttp mHttpUtils = new GtarcadeHttp();
    /**
     * Set only by bind(); a later bind() replaces an earlier callback that has not yet been
     * answered, so only the latest caller is notified.
     */
    private BindEmailCallback mCallback;

    private BindManager() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so the instance, on the first
     * getInstance() call, and class initialization makes that creation thread-safe without
     * locking.
     */
    private static class InstanceImpl{
        private static final BindManager mInstance = new BindManager();
    }

    public static BindManager getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 绑定成功回调
     *
     * @param email
     */
    public void bindSuccessCallbacl(String email){
        // The null check together with clearing afterwards makes delivery one-shot: a second
        // success or failure call after the first does nothing until bind() stores a new callback.
        if (mCallback != null) {
            mCallback.onBindEmail(true, email, null);
            mCallback = null;
        }
    }

    /**
     * 绑定失败回调
     *
     * @param msg
     */
    public void bindFailureCallback(String msg){
        // Mirrors the success path: the callback receives no email, only the message, and is
        // cleared so it cannot be fired twice.
        if (mCallback != null) {
            mCallback.onBindEmail(false, null, msg);
            mCallback = null;
        }
    }

    /**
     * 外部调用绑定
     *
     * @param context
     * @param callback
     */
    public void bind(final Context context, BindEmailCallback callback) {
        // Stored before any branching so that later screens can finish the flow through
        // bindSuccessCallbacl or bindFailureCallback, whichever path is taken.
        mCallback = callback;
        if (SdkConfig.getInstance().getAccount().isGuest()) {
            GtaLog.debugLog("账号升级不删除外部存储游客账号的情况下,游客账号需要先查询该游客账号是否绑定了其他第三方账号");
            // The lookup is asynchronous, so the return after this call keeps guest accounts from
            // also falling through to checkBindEmail below.
            UpgradeManager.getInstance().queryLinkStatus(context, new LinkStatusCallback() {
                @Override
                public void onSuccess(String data) {
                    GtaLog.debugLog("账号绑定状态查询成功,result: " + data);
                    // Defaults of "" count as not linked, so any value not read before a parse
                    // failure leaves that provider's upgrade button visible.
                    String facebook = "";
                    String twitter = "";
                    String google = "";
                    String gta = "";

                    try {
                        // JSONObject.getString throws when a key is absent, and reads stop at the
                        // first missing one. Example: gta="1" but no "facebook" key means gta
                        // stays "1", and the other three stay "" when the catch is reached.
                        JSONObject jsonObject = new JSONObject(data);
                        gta = jsonObject.getString("gta");
                        facebook = jsonObject.getString("facebook");
                        twitter = jsonObject.getString("twitter");
                        google = jsonObject.getString("google");

                        // A single linked provider is enough to skip the upgrade screen and go
                        // straight to the email-binding check.
                        if (guestIsLink(gta) // 游客账号已经绑定了gta账号
                                || guestIsLink(facebook) // 游客账号已经绑定了facebook账号
                                || guestIsLink(twitter) // 游客账号已经绑定了twitter账号
                                || guestIsLink(google) // 游客账号已经绑定了google账号
                        ) {
                            checkBindEmail(context);
                            return;
                        }
                    }catch (Exception e){
                        GtaLog.debugLog("账号绑定状态查询结果解析失败");
                        e.printStackTrace();
                    }

                    // The argument order here is facebook, google, gta, twitter, unlike the parse
                    // order above, so keep it aligned with getShowUpgradeBtnList's parameters.
                    // Example: only google="1" gives true, false, true, true.
                    UpgradeManager.getInstance().guestBindUpgrade(context, Tools.getShowUpgradeBtnList(!guestIsLink(facebook)// 游客账号没有绑定facebook账号 显示facebook账号的升级方式
                            , !guestIsLink(google)  //  游客账号没有绑定google账号 显示google账号的升级方式
                            , !guestIsLink(gta)// 游客账号没有绑定gta账号 显示gta账号的升级方式
                            , !guestIsLink(twitter) // 游客账号没有绑定twitter账号 显示twitter账号的升级方式
                    ));
                }

                @Override
                public void onFailed(int code, String data) {
                    GtaLog.debugLog("账号绑定状态查询失败,status: " + code + " ,msg: " + data);
                    // When the link query itself fails, no button list is built and null is passed
                    // instead.
                    UpgradeManager.getInstance().guestBindUpgrade(context, null);
                }
            });
            return;
        }
        // Non-guest accounts skip the link query and go straight to the binding check.
        checkBindEmail(context);
    }

    private boolean guestIsLink(String linkState) {
        // Only the exact string "1" counts as linked; null, "", "0" or any other value return
        // false.
        if(!TextUtils.isEmpty(linkState) && "1".equals(linkState)) {
            return true;
        }
        return false;
    }

    private void checkBindEmail(final Context context) {
        // Uses the variant that shows a loading dialog. A false result covers "unbind", a server
        // error and a network failure alike, and all three lead to the bind-email screen.
        requestCheckBindEmailLoading(context, new BindCheckEmailCallback() {
            @Override
            public void onBindCheck(boolean result, String email) {
                if (result) {
                    // The email passed here comes from the server's BindInfo, which the check only
                    // accepts when uuid, type and email are all non-empty.
                    bindSuccessUI(context, email);
                } else {
                    GtaAnalysisUtils.getInstance().reportFirst("Basic","基础功能","10");
                    GtaAnalysisUtils.getInstance().reportSecond("BindEmail","BindEmail","10.4");

                    bindEmailUI(context);
                }
            }
        });
    }

    public void bindEmailUI(Context context) {
        // Each of the three screen launchers starts SdkActivity and names the screen model by its
        // full class name in the "model" extra. Keep that string in step if the model class is
        // renamed or moved.
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.bind.BindEmailModel");
        // FLAG_ACTIVITY_NEW_TASK is required by Android when startActivity is called from a
        // non-Activity Context, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void bindCaptchaUI(Context context, String email) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.bind.BindCaptchaModel");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The email extra lets the captcha screen know which address the code was sent to.
        intent.putExtra("email", email);
        context.startActivity(intent);
    }

    public void bindSuccessUI(Context context, String email) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.bind.BindSuccessModel");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }

    private void init() {
        // Restores the shared client only if it has become null. It has no effect on the per-call
        // clients that the request methods create.
        if (mHttpUtils == null) {
            mHttpUtils = new GtarcadeHttp();
        }
    }

    /**
     * 查询该邮箱是否可用
     *
     * @param context
     * @param email
     * @param listener
     */
    public void checkBind(final Context context, String email, final OnRequestListener<BaseResponse> listener) {
        RequestParams params = new RequestParams();
        // Unlike the other requests, this one carries no uuid or session fields and is completed
        // without the sessionKey.
        params.addBodyParameter("type", "email");
        params.addBodyParameter("secure", email);
        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.bindhost.example/sdk/v5/chkBind",
                params, new ProgressRequestCallback<BaseResponse>(context, Tools.getString(context, "gta_detecting")) {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        super.onSuccess(result);
                        // A null listener lands in the else branch, so the user sees the generic
                        // data-exception toast even when the server answered.
                        if (result != null && listener != null) {
                            GtaLog.debugLog("status: " + result.getStatus() + " ,desc:" + result.getDesc() + " ,desc:" + result.getDesc());
                            if (result.isSuccess()) {
                                listener.onSuccess(result);
                            } else {
                                listener.onFailed(result.getStatus(), result.getDesc());
                            }
                        } else {
                            ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        GtaLog.debugLog("status: -2 ,msg:" + msg);
                        if (listener != null) {
                            // -2 is the code this method uses for transport failures, so it is
                            // distinct from any status the server returns.
                            listener.onFailed(-2, msg);
                        } else {
                            ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
                        }
                    }
                });
    }

    /**
     * 请求发送绑定邮箱验证码
     *
     * @param context
     */
    public void requestSendCode(final Context context, final String bindInfo,
                                final BindRequestListener listener) {
        init();
        Account account = SdkConfig.getInstance().getAccount();
        // Without an account the method returns silently: no request is sent and the listener is
        // never called.
        if (account == null)
            return;
        // 请求参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", account.getUuid());
        params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
        // bind_type "2" matches the value used by requestBindEmail and the "type" used by both
        // check requests; keep them in step.
        params.addBodyParameter("bind_type", "2");
        params.addBodyParameter("bind_info", bindInfo);
        // The sessionKey passed here is used by completeRequest; sessionId is also sent in the
        // body, so both must already be stored in preferences.
        Tools.completeRequest(params, PreferenceTools.getString(context, "sessionKey"));

        GtarcadeHttp httpUtils = new GtarcadeHttp();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://sdk.bindhost.example/sdk/v4/send", params, new ProgressRequestCallback<BindResponse>(
                        context, Tools.getString(context, "gta_forgot_sending")) {
                    @Override
                    public void onSuccess(BindResponse result) {
                        super.onSuccess(result);
                        // Status 110 is accepted like a success, but its description is shown
                        // first. Example: status 110 shows a toast with the server's desc and then
                        // calls listener.onSuccess().
                        if (result != null && (result.isSuccess() || result.getStatus() == 110)) {
                            if (result.getStatus() == 110) {
                                ToastUtils.show(context, result.getDesc());
                            }
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } else {
                            // On a failed status only the server's description is shown. A null
                            // result gives no feedback, and with no onFailure override here the
                            // listener is never told of a network error.
                            if (result != null) {
                                ToastUtils.show(context, result.getDesc());
                            }
                        }
                    }

                });
    }

    /**
     * 请求绑定邮箱接口
     *
     * @param context
     * @param email
     */
    public void requestBindEmail(final Context context, final String email,
                                 final String code, final BindRequestListener listener) {
        init();
        // Unlike requestSendCode, a missing account here shows a toast, so the user gets feedback
        // before the method returns.
        if (SdkConfig.getInstance().getAccount() == null) {
            GtaLog.d("本地 Account 信息为空");
            ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
            return;
        }
        String uuid = SdkConfig.getInstance().getAccount().getUuid();
        // 请求参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
        params.addBodyParameter("bind_type", "2");
        params.addBodyParameter("bind_info", email);
        // The code typed by the user is sent together with the same email that requestSendCode
        // used as bind_info.
        params.addBodyParameter("bind_code", code);
        Tools.completeRequest(params, PreferenceTools.getString(context, "sessionKey"));

        GtarcadeHttp httpUtils = new GtarcadeHttp();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://sdk.bindhost.example/sdk/v4/bind", params, new ProgressRequestCallback<BindResponse>(
                        context, Tools.getString(context, "gta_loading")) {
                    @Override
                    public void onSuccess(BindResponse result) {
                        super.onSuccess(result);
                        if (result != null && result.isSuccess()) {
                            if (listener != null) {
                                // The success event is reported only when a listener exists,
                                // whereas the failure event below is reported on every failed or
                                // null result.
                                GtaAnalysisUtils.getInstance().reportThird("BindEmailSuccess", "服务端返回绑定邮箱成功结果", "10.4.3");
                                listener.onSuccess();
                            }
                        } else {
                            GtaAnalysisUtils.getInstance().reportThird("BindEmailfailed", "服务端返回绑定邮箱失败结果/用户主动取消", "10.4.4");
                            if (result != null) {
                                ToastUtils.show(context, result.getDesc());
                            }
                        }
                    }

                });
    }

    /**
     * 请求查询绑定结果
     *
     * @param context
     */
    public void requestCheckBindEmail(final Context context,
                                      final BindCheckEmailCallback listener) {
        // Every result path below calls the listener, so a null listener makes the request
        // pointless and it is never sent.
        if (listener == null) {
            return;
        }
        init();
        // With no account the request is still sent, but with an empty uuid.
        String uuid = "";
        if (SdkConfig.getInstance().getAccount() != null) {
            uuid = SdkConfig.getInstance().getAccount().getUuid();
        }
        // 请求参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
        params.addBodyParameter("type", "2");
        Tools.completeRequest(params, PreferenceTools.getString(context, "sessionKey"));

        GtarcadeHttp httpUtils = new GtarcadeHttp();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://sdk.bindhost.example/sdk/v4/checkEmailBinds", params,
                new RequestCallBack<BindResponse>() {
                    @Override
                    public void onSuccess(BindResponse result) {
                        super.onSuccess(result);
                        if (result != null && result.isSuccess()) {  // 获取绑定信息成功后
                            BindInfo bindInfo = result.getBindInfo();
                            Log.e("result", "绑定结果： " + bindInfo);
                            // All three fields must be non-empty for the account to count as
                            // bound. Example: an email with an empty type is reported as false
                            // with "unbind".
                            if (bindInfo != null && !TextUtils.isEmpty(bindInfo.getUuid())
                                    && !TextUtils.isEmpty(bindInfo.getType())
                                    && !TextUtils.isEmpty(bindInfo.getEmail())) {
                                Log.e("result", bindInfo.getUuid() + ", " + bindInfo.getType()
                                        + ", " + bindInfo.getEmail());
                                listener.onBindCheck(true, bindInfo.getEmail());
                            } else {  // 返回没有绑定邮箱
                                listener.onBindCheck(false, "unbind");
                            }
                        } else {
                            if (result != null) {
                                // The failure text is "status, desc". For example, status 5 with
                                // desc "x" gives "5, x".
                                listener.onBindCheck(false, result.getStatus() + ", " + result.getDesc());
                            } else {
                                listener.onBindCheck(false, "bind server back failure");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        // Network failures pass the transport message through unchanged, so
                        // callers cannot tell them apart from server failures by the boolean
                        // alone.
                        listener.onBindCheck(false, msg);
                    }
                });
    }

    /**
     * 请求查询绑定结果,带Loading
     *
     * @param context
     */
    public void requestCheckBindEmailLoading(final Context context,
                                             final BindCheckEmailCallback listener) {
        // Same guard as requestCheckBindEmail: without a listener, the result would have nowhere
        // to go.
        if (listener == null) {
            return;
        }
        init();
        String uuid = "";
        if (SdkConfig.getInstance().getAccount() != null) {
            uuid = SdkConfig.getInstance().getAccount().getUuid();
        }
        // 请求参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));

        params.addBodyParameter("type", "2");
        Tools.completeRequest(params, PreferenceTools.getString(context, "sessionKey"));

        GtarcadeHttp httpUtils = new GtarcadeHttp();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://sdk.bindhost.example/sdk/v4/checkEmailBinds", params,
                new ProgressRequestCallback<BindResponse>(context, Tools.getString(context, "gta_loading")) {
                    @Override
                    public void onSuccess(BindResponse result) {
                        super.onSuccess(result);
                        if (result != null && result.isSuccess()) {
                            BindInfo bindInfo = result.getBindInfo();
                            Log.e("result", "绑定结果： " + bindInfo);
                            if (bindInfo != null && !TextUtils.isEmpty(bindInfo.getUuid())
                                    && !TextUtils.isEmpty(bindInfo.getType())
                                    && !TextUtils.isEmpty(bindInfo.getEmail())) {
                                Log.e("result", bindInfo.getUuid() + ", " + bindInfo.getType()
                                        + ", " + bindInfo.getEmail());
                                listener.onBindCheck(true, bindInfo.getEmail());
                            } else {
                                // Reached when the server reports success but with no complete
                                // binding, meaning the account has no bound email.
                                listener.onBindCheck(false, "unbind");
                            }
                        } else {
                            if (result != null) {
                                listener.onBindCheck(false, result.getStatus() + ", " + result.getDesc());
                            } else {
                                listener.onBindCheck(false, "bind server back failure");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        // The loading dialog is handled by the super call. The listener then gets
                        // false, so checkBindEmail opens the bind-email screen even after a
                        // network error.
                        listener.onBindCheck(false, msg);
                    }
                });
    }

}
