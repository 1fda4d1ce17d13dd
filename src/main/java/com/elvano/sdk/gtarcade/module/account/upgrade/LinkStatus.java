package com.elvano.sdk.gtarcade.module.account.upgrade;

/**
 * The link status as the server sends it: a JSON string {"gta","facebook","twitter","google"}.
 */
public class LinkStatus {
    /**
     * Raw JSON text. Callers parse it themselves.
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
