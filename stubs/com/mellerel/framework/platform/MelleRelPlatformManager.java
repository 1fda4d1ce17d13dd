/*
 * Stand-in for the MelleRel framework's platform module (outside code, not served): loads the platform
 * plug-in named in the settings by reflection (its static getInstance()), inits it and routes the game's
 * "platform" calls: GuestLogin to the account SDK (answered as ("platform","otherFunction",{code,msg,data:
 * {otherFuncName:"GuestLogin",parameters:"{\"userinfo\":{\"user_id\":..,\"user_name\":..}}"}}), code 1 on
 * success, -1 failed, 0 cancelled); to the plug-in: pay, the plug-in's pay function list (methods taking a Map), enterGame, logout,
 * exit, openMainPage, otherFunction and the answer of the jaPayFcm module.
 */
package com.mellerel.framework.platform;

import android.app.Activity;

import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.module.base.User;
import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformTmp;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.util.MelleRelLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MelleRelPlatformManager {

    private static final MelleRelPlatformManager INSTANCE = new MelleRelPlatformManager();
    private final Map<String, List<String>> payFuncs = new HashMap<>();
    private PlatformTmp plugin;

    public static MelleRelPlatformManager getInstance() {
        return INSTANCE;
    }

    public void load(Activity activity, String className) throws ReflectiveOperationException {
        plugin = (PlatformTmp) Class.forName(className).getMethod("getInstance").invoke(null);
        plugin.setActivity(activity);
        plugin.init(activity);
    }

    /** The loaded plug-in, or null before a successful init. */
    public PlatformTmp getPlugin() {
        return plugin;
    }

    public Activity getActivity() {
        return MelleRelManager.getInstance().getActivity();
    }

    public void setPayFuncList(String sdkId, List<String> funcs) {
        payFuncs.put(sdkId, funcs);
    }

    /** Runs a "platform" call on the plug-in; false when the plug-in has no such function. */
    public boolean invoke(final String func, Map<String, String> params) throws ReflectiveOperationException {
        if (plugin == null) {
            MelleRelLog.d("MelleRel", "platform not initialised, dropped " + func);
            return true;
        }
        Map<String, String> p = params == null ? new HashMap<>() : params;
        switch (func) {
            case "GuestLogin":
                SdkManager.getInstance().guestLogin(getActivity(), new LoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        try {
                            JSONObject userinfo = new JSONObject().put("user_id", user.getUserId())
                                    .put("user_name", user.getUsername());
                            PlatformCallback.getInstance().otherFunctionResult(func, 1, "",
                                    new JSONObject().put("userinfo", userinfo).toString());
                        } catch (JSONException e) {
                            onFailed(e.toString());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        PlatformCallback.getInstance().otherFunctionResult(func, -1, msg, "");
                    }

                    @Override
                    public void onCancel(String msg) {
                        PlatformCallback.getInstance().otherFunctionResult(func, 0, msg, "");
                    }
                });
                return true;
            case "pay":
                plugin.pay(Float.parseFloat(p.get("amount")), p.get("productId"), p.get("productName"),
                        p.getOrDefault("playerId", PlatformData.getInstance().getGameData().getAccountId()),
                        p.getOrDefault("serverId", PlatformData.getInstance().getGameData().getServerId()),
                        p.getOrDefault("roleId", PlatformData.getInstance().getGameData().getRoleId()),
                        p.get("vipLevel"), p.get("customData"), Integer.parseInt(p.getOrDefault("channelId", "0")));
                return true;
            case "enterGame":
                PlatformData.getInstance().getGameData().set(p.get("accountId"), p.get("serverId"), p.get("roleId"));
                plugin.onEnterGame();
                return true;
            case "logout":
                plugin.logout();
                return true;
            case "exit":
                plugin.exit();
                return true;
            case "openMainPage":
                plugin.openMainPage();
                return true;
            case "otherFunction":
                plugin.otherFunction(p.get("actionId"), p.get("param"));
                return true;
            case "jaPayFcmCompliance":
                plugin.onModuleCallback(func, new JSONObject(p).toString());
                return true;
            default:
                for (List<String> funcs : payFuncs.values()) {
                    if (funcs != null && funcs.contains(func)) {
                        plugin.getClass().getMethod(func, Map.class).invoke(plugin, new HashMap<String, Object>(p));
                        return true;
                    }
                }
                return false;
        }
    }
}
