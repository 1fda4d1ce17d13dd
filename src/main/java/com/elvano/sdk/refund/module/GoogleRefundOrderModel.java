/*
 * Builds the refill page shown inside the SDK activity from the order data carried in the
 * launching intent, and routes its events back to RefundOrderManager. Picking an order forwards it
 * to the host callback and then finishes the activity, marking the exit as normal through the
 * shared Constants flag. The customer-service button sends a support URL through the extension
 * callback. onDestroy reads that flag to tell an abnormal close from a normal one, and uses the
 * force-show flag to report either failure or finish.
 */
package com.elvano.sdk.refund.module;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.refund.RefundSdkActivity;
import com.elvano.sdk.refund.RefundSdkManager;
import com.elvano.sdk.refund.base.RefundOrderData;
import com.elvano.sdk.refund.base.RefundOrderDetailsInfo;
import com.elvano.sdk.refund.callback.ItemCallback;
import com.elvano.sdk.refund.common.RefundLog;
import com.elvano.sdk.refund.common.util.LayoutUtils;
import com.elvano.sdk.refund.constant.Constants;
import com.elvano.sdk.refund.module.view.GoogleRefundOrderLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: GoogleRefundOrderModel
 * @Description: 谷歌补单页
 */
public class GoogleRefundOrderModel extends BaseModel {
    private List<RefundOrderDetailsInfo> listInfo;
    private boolean isForceShow = true;

    public GoogleRefundOrderModel(RefundSdkActivity refundSdkActivity, Intent intent) {
        mSdkActivity = refundSdkActivity;
        // Reset first, so a value of 1 left by an earlier page cannot hide an abnormal close of
        // this one.
        Constants.GOOGLE_ORDER_MODEL_EXIT = 0;
        RefundOrderData orderData = (RefundOrderData) intent.getSerializableExtra(Constants.GOOGLE_REFUND_ORDER_INFO);
        // With no order data the defaults stay: force show remains true and listInfo stays null,
        // and both are still handed to the layout.
        if (orderData != null) {
            isForceShow = orderData.isForceShow();
            listInfo = orderData.getRefundOrders();
        } else {
            RefundLog.d("orderData为空");
        }
        RefundLog.d("是否强制显示 = " + isForceShow);
        final GoogleRefundOrderLayout refundOrderLayout = new GoogleRefundOrderLayout(refundSdkActivity, listInfo,isForceShow, itemCallback);
        refundOrderLayout.setBottomOnClickListener(mCustomerService);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The page is a fixed 330 x 310 dp box, converted to pixels for this activity and
        // centered; these sizes replace the MATCH_PARENT and WRAP_CONTENT values set above.
        int width = 330;
        int height = 310;
        params.width = LayoutUtils.dpToPx(mSdkActivity, width);
        params.height = LayoutUtils.dpToPx(mSdkActivity, height);
        params.gravity = Gravity.CENTER;
        mSdkActivity.setContentView(refundOrderLayout, params);
    }

    @Override
    public boolean onBackPressed() {
        // Returns the force-show flag from the order data, or true when none was given, as this
        // model's answer to the back key.
        return isForceShow;
    }


    /**
     * Runs when an order is chosen: the host callback gets the order before the page closes, so
     * the choice is reported even though the activity finishes right after.
     */
    ItemCallback itemCallback = new ItemCallback() {
        @Override
        public void callPay(RefundOrderDetailsInfo productInfo) {
            RefundOrderManager.getInstance().googleRefundOrderCallback(productInfo);
            paymentOrderFinish();
        }
    };

    /**
     * 用户联系客服按钮事件
     */
    private View.OnClickListener mCustomerService = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The support URL carries the configured game id as its gid query parameter; it is
            // handed over under the key "url" with the name "customerService".
            String gid = RefundSdkManager .getInstance().getConfig().getGameId();
            String url = "https://support.refund.example/search?gid=" +gid;
            Map<String, Object> map = new HashMap<>();
            map.put("url", url);
            RefundOrderManager.getInstance().googleOrderOtherCallback("customerService", map);
        }
    };

    /**
     * 关闭补单页
     */
    private void paymentOrderFinish() {
        // Setting the flag before finish() lets onDestroy see this as a normal exit and skip the
        // abnormal-close callbacks.
        if (mSdkActivity != null) {
            Constants.GOOGLE_ORDER_MODEL_EXIT = 1;
            mSdkActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        //谷歌补单页出现异常关闭
        if (Constants.GOOGLE_ORDER_MODEL_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            RefundLog.d("异常关闭了谷歌订单页");
            if (isForceShow) {
                RefundOrderManager.getInstance().googleOrderFailedCallback();
            } else {
                RefundOrderManager.getInstance().googleOrderFinishCallback("异常关闭了谷歌订单页");
            }
        }
        super.onDestroy();
    }
}
