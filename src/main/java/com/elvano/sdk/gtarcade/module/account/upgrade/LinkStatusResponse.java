/*
 * Server answer that adds a LinkStatus to the status and desc of BaseResponse; linkStatus is null
 * until set.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

/**
 * Answer of getAllUserType.
 */
public class LinkStatusResponse extends BaseResponse {
    private LinkStatus linkStatus;

    public LinkStatus getLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(LinkStatus linkStatus) {
        this.linkStatus = linkStatus;
    }
}
