/*
 * Stand-in for the MelleRel framework core (outside code, not served). init reads the settings asset
 * (mellerel_settings.json: platform plug-in class, per-plug-in sdk config, platform parameters, the account
 * SDK's game config), loads and inits the platform plug-in, inits the account SDK (com.elvano.sdk.gtarcade)
 * and answers ("platform","init",{code,msg}) - code 1 when all is up, -1 with the cause when not. invoke
 * routes "platform" calls to the platform module and "advert"/"track" to the ad stand-in. Answers reach the
 * game's listener on the main looper.
 */
package com.mellerel.framework;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.mellerel.framework.advert.AdvertTracker;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.openapi.OnMelleRelListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class MelleRelManager {

    public static final String SETTINGS = "mellerel_settings.json";
    private static final MelleRelManager INSTANCE = new MelleRelManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Activity activity;
    private OnMelleRelListener listener;

    public static MelleRelManager getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }

    public void init(Activity activity, OnMelleRelListener listener) {
        this.activity = activity;
        this.listener = listener;
        JSONObject settings;
        final GameConfig config = new GameConfig();
        try (InputStream in = activity.getAssets().open(SETTINGS)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            settings = new JSONObject(text.toString(StandardCharsets.UTF_8));
            SdkConfig.getInstance().load(settings.getJSONObject("sdk"));
            PlatformConfig.getInstance().load(settings.getJSONObject("platform_config"));
            JSONObject account = settings.getJSONObject("account");
            config.setAppId(account.getString("app_id"));
            config.setGameId(account.getString("game_id"));
            config.setOpId(account.getString("op_id"));
            config.setChannel(account.getString("channel"));
            MelleRelPlatformManager.getInstance().load(activity, settings.getString("platform"));
        } catch (Exception | LinkageError e) {
            answerInit(-1, "MelleRel init failed: " + e);
            return;
        }
        SdkManager.getInstance().init(activity, config, () -> answerInit(1, "init success"));
    }

    public void invoke(String module, String func, Map<String, String> params) {
        MelleRelLog.d("MelleRel", "invoke " + module + "/" + func + " " + params);
        try {
            if ("advert".equals(module) && "track".equals(func)) {
                AdvertTracker.track(params);
            } else if (!"platform".equals(module) || !MelleRelPlatformManager.getInstance().invoke(func, params)) {
                MelleRelLog.d("MelleRel", "no such function " + module + "/" + func);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            MelleRelLog.d("MelleRel", module + "/" + func + " failed: " + e);
        }
    }

    /** Hands a result to the game's listener, on the main looper. */
    public void answer(final String module, final String func, final String result) {
        MelleRelLog.d("MelleRel", "answer " + module + "/" + func + " " + result);
        if (listener == null) {
            return;
        }
        final OnMelleRelListener target = listener;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            target.onMelleRel(module, func, result);
        } else {
            main.post(() -> target.onMelleRel(module, func, result));
        }
    }

    private void answerInit(final int code, final String msg) {
        main.post(() -> {
            try {
                answer("platform", "init", new JSONObject().put("code", code).put("msg", msg).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
