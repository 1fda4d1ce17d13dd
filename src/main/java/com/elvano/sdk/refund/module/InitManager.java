/*
 * Runs SDK initialization: checks that the given config has a game id and op id, posts them to the
 * refund game endpoint, and reports the outcome to the init callback. A successful response also
 * stores its data flag as the request-refund-order setting in SdkConfig. The callback and context
 * are kept in singleton fields, so a second init call replaces the callback that any pending
 * response will report to.
 */
package com.elvano.sdk.refund.module;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.refund.base.ConfigResponse;
import com.elvano.sdk.refund.callback.ProgressRequestCallback;
import com.elvano.sdk.refund.callback.RefundInitCallback;
import com.elvano.sdk.refund.common.RefundLog;
import com.elvano.sdk.refund.common.util.RefundHttp;
import com.elvano.sdk.refund.common.util.Tools;
import com.elvano.sdk.refund.config.RefundConfig;
import com.elvano.sdk.refund.config.SdkConfig;
import com.elvano.sdk.refund.constant.Constants;

public final class InitManager {
    private static InitManager sInitManager;
    /**
     * Replaced on every init call. Each reporting path checks it for null, so init with a null
     * callback still sends the request but reports nothing.
     */
    private RefundInitCallback mRefundInitCallback = null;
    private Context mContext;
    private RefundHttp mHttpUtils = new RefundHttp();

    private InitManager() {
    }

    /**
     * 单例模式
     */
    public static synchronized InitManager getInstance() {
        if (sInitManager == null) {
            sInitManager = new InitManager();
        }
        return sInitManager;
    }

    public void init(Context context, RefundConfig refundConfig, RefundInitCallback l) {
        mContext = context;
        mRefundInitCallback = l;
        // Both ids must be non-empty; a null config, or an empty game id or op id, fails at once
        // with code -1 and sends no request.
        if(refundConfig != null && !TextUtils.isEmpty(refundConfig.getGameId()) && !TextUtils.isEmpty(refundConfig.getOpId())){
            getConfig(mContext,refundConfig.getGameId(), refundConfig.getOpId());
        }else {
            if(mRefundInitCallback != null){
                mRefundInitCallback.onFailed(-1, "初始化失败,初始化需要的值为空");
            }
        }
    }
    public void getConfig(Context context,String gameId, String opId){
        RequestParams params = new RequestParams();
        params.addBodyParameter("game_id", gameId);
        params.addBodyParameter("op_id", opId);
        // Both body fields are added before the parameters are passed with SIGN_KEY to
        // Tools.completeRequest.
        Tools.completeRequest(context, params, Constants.SIGN_KEY);
        RefundLog.d("url = https://api.refund.example/api_v1/refund/game" + params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://api.refund.example/api_v1/refund/game", params, new ProgressRequestCallback<ConfigResponse>(context) {
            @Override
            public void onSuccess(ConfigResponse session) {
                super.onSuccess(session);
                try {
                    // Success needs a non-null response whose isSuccess is true. Its boolean data
                    // is stored as SdkConfig's request-refund-order flag, and its code and message
                    // go to onSuccess unchanged.
                    if (session != null && session.isSuccess()) {
                        SdkConfig.getInstance().setRequestRefundOrder(session.isData());
                        if (mRefundInitCallback != null) {
                            mRefundInitCallback.onSuccess(session.getCode(), session.getMessage());
                        }
                    } else {
                        // A failed response passes on the server's code and message; a null
                        // response reports -1 with a fixed text instead.
                        if (mRefundInitCallback != null) {
                            if (session != null) {
                                mRefundInitCallback.onFailed(session.getCode(), session.getMessage());
                            } else {
                                mRefundInitCallback.onFailed(-1, "init返回结果为空");
                            }
                        }
                    }
                    // The whole response is logged as JSON on both the success and the failure
                    // branch.
                    RefundLog.d("退款sdk,init->loadConfig: " +
                            JsonUtils.toJSONString(session));
                } catch (Exception e) {
                    if (mRefundInitCallback != null) {
                        mRefundInitCallback.onFailed(session.getCode(), session.getMessage());
                    }
                    RefundLog.d("退款sdk,init->loadConfig报错: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                // Network failure and cancellation both report code -1, with the transport message
                // or a fixed text.
                if (mRefundInitCallback != null) {
                    mRefundInitCallback.onFailed(-1, msg);
                }
                RefundLog.d("init->loadConfig失败:" + msg);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                if (mRefundInitCallback != null) {
                    mRefundInitCallback.onFailed(-1, "init请求取消");
                }
                RefundLog.d("init->loadConfig失败,请求取消");
            }
        });
    }
	

}
