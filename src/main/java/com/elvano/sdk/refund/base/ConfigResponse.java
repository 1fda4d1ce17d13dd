package com.elvano.sdk.refund.base;

/**
 * Answer of /api_v1/refund/game: data tells whether the refund list is to be queried for this game.
 */
public class ConfigResponse extends BaseResponse {
    /**
     * Reads false both when the server says no and when the field is absent.
     */
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
