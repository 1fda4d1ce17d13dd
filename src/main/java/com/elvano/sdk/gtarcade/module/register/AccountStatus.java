package com.elvano.sdk.gtarcade.module.register;

/**
 * checkAccount result: whether the user name is taken.
 */
public class AccountStatus {
    /**
     * Defaults to false when never set, which reads as a free name.
     */
    private boolean exist;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
