/*
 * Carries out the local actions the personal-center web page asks for. One renames the stored
 * account and sets its type to 1; the other logs out. It is a lazily created singleton.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.gtarcade.common.util.DbHelper;
import com.elvano.sdk.gtarcade.common.util.SDCardUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.exit.LogoutManager;

/**
 * 个人中心网页 (JS 接口 sdkAndroid) 要本地完成的事
 */
public final class WebManager {
    private static WebManager sWebManager;

    private WebManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized WebManager getInstance() {
        if (sWebManager == null) {
            sWebManager = new WebManager();
        }
        return sWebManager;
    }

    /**
     * 网页里已升级为 GTarcade 账号: 本地账号改为该账号名 (type 1)，保存到数据库和外部存储记录
     */
    public void upgradeAccount(Context context, String username) {
        Account account = SdkConfig.getInstance().getAccount();
        // With no current account or an empty name, nothing changes.
        if (account == null || TextUtils.isEmpty(username)) {
            return;
        }
        // The shared account object changes in memory before the database write. A DbException is
        // only logged, so the new name still stays in memory and still goes to external storage.
        account.setUsername(username);
        account.setType(1);
        try {
            DbHelper.getInstance().getDbUtils(context.getApplicationContext()).update(account);
        } catch (DbException e) {
            GtaLog.e("upgradeAccount:" + e);
        }
        // The external-storage copy is written only when Tools.checkPermission passes; otherwise
        // only the database holds the new name.
        if (Tools.checkPermission(context)) {
            SDCardUtils.saveGtaAccount(context, username);
        }
    }

    /**
     * 网页里退出登录: 不再确认，直接注销并关闭页面
     */
    public void webLogout(Context context) {
        LogoutManager.getInstance().logout(context);
    }
}
