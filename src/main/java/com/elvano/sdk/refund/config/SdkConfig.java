/*
 * Holds two process-wide refund SDK flags in a lazily created singleton. The first says whether
 * refund orders should be requested and is set from the init response. The second says whether the
 * refund page is forced; it is set from each refund-list response and read when a refill result
 * arrives. Both start as true.
 */
package com.elvano.sdk.refund.config;

/**
 * @ClassName: SdkConfig
 * @Description: 退款sdk配置
 */
public final class SdkConfig {
    private static SdkConfig sSdkConfig;
    private boolean isRequestRefundOrder = true;
	private boolean isForceShow = true;

    private SdkConfig() {
    }

    /**
     * 单例模式
     */
    public static final synchronized SdkConfig getInstance() {
        if (sSdkConfig == null) {
            sSdkConfig = new SdkConfig();
        }
        return sSdkConfig;
    }

    public boolean isRequestRefundOrder() {
        return isRequestRefundOrder;
    }

    public void setRequestRefundOrder(boolean requestRefundOrder) {
        isRequestRefundOrder = requestRefundOrder;
    }
	
	public boolean isForceShow() {
		return isForceShow;
	}

	public void setForceShow(boolean forceShow) {
		isForceShow = forceShow;
	}
}
