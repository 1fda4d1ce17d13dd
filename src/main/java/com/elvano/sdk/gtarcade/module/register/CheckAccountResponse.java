/*
 * Wraps the checkAccount answer. Read the taken-or-free flag through getAccountStatus().isExist().
 */
package com.elvano.sdk.gtarcade.module.register;

import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

/**
 * Answer of checkAccount.
 */
public class CheckAccountResponse extends BaseResponse {
    private AccountStatus accountStatus;

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(AccountStatus accountStatus) {
        this.accountStatus = accountStatus;
    }
}
