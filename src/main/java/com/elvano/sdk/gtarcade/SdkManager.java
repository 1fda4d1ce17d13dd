package com.elvano.sdk.gtarcade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.elvano.sdk.gtarcade.callback.AccountLinkCallback;
import com.elvano.sdk.gtarcade.callback.BindEmailCallback;
import com.elvano.sdk.gtarcade.callback.InitCallback;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.callback.OnHttpDnsCallback;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.account.bind.BindManager;
import com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeManager;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.init.InitManager;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

import java.net.Inet4Address;
import java.net.InetAddress;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.GameServer;

/**
 * SDK 入口
 */
public final class SdkManager {
    private static SdkManager sSdkManager;
    private GameConfig mConfig;

    private SdkManager() {
    }

    public static synchronized SdkManager getInstance() {
        if (sSdkManager == null) {
            sSdkManager = new SdkManager();
        }
        return sSdkManager;
    }

    /**
     * 初始化: 保存游戏配置，回调 onCompleted，再异步拉取服务端配置、国家码与域名 IP
     */
    public void init(Activity activity, GameConfig config, InitCallback callback) {
        mConfig = config;
        FacebookManager.getInstance().init(activity);
        InitManager.getInstance().init(activity, callback, config);
    }

    /**
     * 登录: 有保存的会话时自动登录 (验证会话)，否则打开登录页面; 结果交给 callback
     */
    public void login(Activity activity, LoginCallback callback) {
        LoginManager.getInstance().setLoginCallback(callback);
        LoginManager.getInstance().login(activity);
    }

    /**
     * 游客登录: 验证或登录上次的游客账号，没有时注册新游客; 结果交给 callback
     */
    public void guestLogin(Activity activity, LoginCallback callback) {
        LoginManager.getInstance().setLoginCallback(callback);
        LoginManager.getInstance().guestLogin(activity, false, null);
    }

    public GameConfig getConfig() {
        return mConfig;
    }

    /**
     * 在后台线程解析域名，主线程回调 {"host":host,"ipv4":[...]}; 解析不到时回调 ""
     */
    public void getHttpDNS(final String host, final OnHttpDnsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    // the stand-in setting, when given, points the game's hosts at the stand-in server
                    String name = Uri.parse(GameServer.route("https://" + host + "/")).getHost();
                    JSONArray ipv4 = new JSONArray();
                    for (InetAddress address : InetAddress.getAllByName(name)) {
                        if (address instanceof Inet4Address) {
                            ipv4.put(address.getHostAddress());
                        }
                    }
                    if (ipv4.length() > 0) {
                        result = new JSONObject().put("host", host).put("ipv4", ipv4).toString();
                    }
                } catch (Exception e) {
                    GtaLog.i("getHttpDNS " + host + " error:" + e);
                }
                final String answer = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(answer);
                    }
                });
            }
        }).start();
    }

    /**
     * 游戏 Activity 的 onActivityResult 中调用
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UpgradeManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 绑定密保邮箱 (游客先查询绑定状态); 结果回调 onBindEmail
     */
    public void bindEmail(Activity activity, BindEmailCallback callback) {
        BindManager.getInstance().bind(activity, callback);
    }

    /**
     * 游客账号升级; 完成时回调 GameConfig 的 GuestUpgradeCallback
     */
    public void guestUpgrade(Activity activity) {
        UpgradeManager.getInstance().guestUpgrade(activity);
    }

    /**
     * 绑定账号: type 1 GTarcade 邮箱, 2 Facebook, 3 Twitter, 4 Google; 结果回调 AccountLinkCallback
     */
    public void accountLink(Activity activity, int type, AccountLinkCallback callback) {
        UpgradeManager.getInstance().accountLink(activity, type, callback, true);
    }
}
