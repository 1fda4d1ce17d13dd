package com.elvano.sdk.refund.config;

import android.content.pm.ActivityInfo;

/**
 * Settings the game hands to RefundSdkManager.init; the account is stored by refundOrder.
 */
public class RefundConfig {
    private String gameId;
    private String opId;
    private String account;
    private String openId;
    private String accessToken;
    private String tokenName;

    /**
     * gameId and opId are fixed here; only account and the update fields change later.
     */
    public RefundConfig(String gameId, String opId) {
        this.gameId = gameId;
        this.opId = opId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getOpId() {
        return opId;
    }

    /** The game sets none: the activity keeps the system's choice. */
    public int getOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * All three are replaced together, so a null argument clears that value.
     */
    public void setUpdate(String openId, String accessToken, String tokenName) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.tokenName = tokenName;
    }
}
