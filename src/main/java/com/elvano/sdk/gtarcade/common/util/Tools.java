/*
 * Static helpers shared by the SDK's modules. Request signing reads the GameConfig that
 * SdkManager.init stored and adds the common fields before computing the sign, so completeRequest
 * must be the last change made to a parameter set. Device and account values come from the
 * platform, from SharedPreferences through PreferenceTools, from the current SdkConfig account, or
 * from the guest record kept on external storage through SDCardUtils. The input checks show a
 * toast when they fail. The config switches read InitConfig entries sent by the server, and count
 * as on only when the value is "1".
 */
package com.elvano.sdk.gtarcade.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.content.ContextCompat;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * SDK 工具方法: 多语言文字、设备信息、请求签名、输入校验、游客记录与配置开关
 */
public final class Tools {
    /**
     * File name, inside the SDCardUtils folder, of the guest record: a JSON object with username,
     * password and uuid.
     */
    private static final String SD_GUEST = "guest_account";

    /**
     * 当前语言 (gta_strings_&lt;lang&gt;.xml) 中 key 对应的文字，没有时为 ""
     */
    public static String getString(Context context, String key) {
        // A null from LanguageReader becomes "", so callers can concatenate or compare the text
        // without null checks.
        String text = LanguageReader.getInstance().getString(context, key);
        return text == null ? "" : text;
    }

    /**
     * 签名: 参数按名称排序后 name=value 以 &amp; 连接，接上 key，取 MD5
     */
    public static String getSign(RequestParams params, String key) {
        StringBuilder text = new StringBuilder();
        // The TreeMap sorts by name, so the sign does not depend on the order parameters were
        // added. For example, {b=2, a=1} with key k hashes "a=1&b=2k", and a null value gives
        // "a=&b=2".
        for (Map.Entry<String, String> param : new TreeMap<>(params.getBodyParams()).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(param.getKey()).append('=').append(param.getValue() == null ? "" : param.getValue());
        }
        // A null key counts as empty, so completeRequest(params) and a null sessionKey give the
        // same sign.
        return CryptUtils.getMD5(text + (key == null ? "" : key));
    }

    /**
     * 补上公共参数 (app_id, os, version, time) 与签名 sign
     */
    public static void completeRequest(RequestParams params) {
        completeRequest(params, "");
    }

    /**
     * 同上，用会话密钥签名
     */
    public static void completeRequest(RequestParams params, String sessionKey) {
        GameConfig config = SdkManager.getInstance().getConfig();
        // Empty when init has not stored a config yet.
        params.addBodyParameter("app_id", config == null ? "" : config.getAppId());
        params.addBodyParameter("os", getAndroidVerion());
        params.addBodyParameter("version", Constants.SDK_VERSION);
        // Seconds since the epoch.
        params.addBodyParameter("time", String.valueOf(System.currentTimeMillis() / 1000));
        // sign is added last, so it covers app_id, os, version and time along with the caller's
        // fields; a parameter added after this is not covered.
        params.addBodyParameter("sign", getSign(params, sessionKey));
    }

    public static String getAndroidVerion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * 推广渠道号: 应用 meta-data "cps_id"，没有时为 "0"
     */
    public static String getCpsId(Context context) {
        try {
            android.os.Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // meta.get is used because a numeric meta-data value comes back as an Integer, which
            // String.valueOf still turns into text: 1001 gives "1001".
            if (meta != null && meta.get("cps_id") != null) {
                return String.valueOf(meta.get("cps_id"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            GtaLog.e("getCpsId:" + e);
        }
        // Also returned when the package lookup fails.
        return "0";
    }

    /**
     * 设备 ID: ANDROID_ID，取不到时为第一次生成并保存的随机 ID
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // Used only when ANDROID_ID is empty. The UUID is generated once and saved through
        // PreferenceTools, so later calls return the same value.
        id = PreferenceTools.getString(context, Constants.KEY_OPEN_ID_SP_NAME);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PreferenceTools.saveString(context, Constants.KEY_OPEN_ID_SP_NAME, id);
        }
        return id;
    }

    public static String getDeviceInfo(Context context) {
        // Returns a JSON object with brand, model, os and device_id, or "" if building it throws.
        try {
            return new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL)
                    .put("os", Build.VERSION.RELEASE).put("device_id", getDeviceId(context)).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getElvanoId(Context context) {
        return PreferenceTools.getString(context, Constants.KEY_ELVANO_ID);
    }

    public static String getShumeiId(Context context) {
        return PreferenceTools.getString(context, Constants.KEY_SHUMEI_ID);
    }

    /**
     * 隐式游客登录不显示进度框
     */
    public static boolean isGuestLoginShowLoading(boolean isOauthGuestLogin) {
        // An OAuth-driven guest login (true) hides the dialog, and a normal one (false) shows it.
        return !isOauthGuestLogin;
    }

    /**
     * 当前账号的 uuid，未登录时为 ""
     */
    public static String getUuid(Context context) {
        Account account = SdkConfig.getInstance().getAccount();
        // A missing account and an account without a uuid both give "".
        return account == null || account.getUuid() == null ? "" : account.getUuid();
    }

    /**
     * 要显示的升级按钮 (LoginLayoutNew 的按钮名)
     */
    public static ArrayList<String> getShowUpgradeBtnList(boolean facebook, boolean google, boolean gtarcade,
                                                          boolean twitter) {
        // The order is fixed as gtarcade, facebook, google, twitter, whatever the order of the
        // arguments.
        ArrayList<String> list = new ArrayList<>();
        if (gtarcade) {
            list.add("gtarcade");
        }
        if (facebook) {
            list.add("facebook");
        }
        if (google) {
            list.add("google");
        }
        if (twitter) {
            list.add("twitter");
        }
        return list;
    }

    /**
     * 邮箱账号是否合法，不合法时提示
     */
    public static boolean isAccountLegitimate(Context context, String account) {
        // The text is trimmed only for the pattern check, so input with spaces around it passes
        // while the caller keeps the untrimmed text.
        if (TextUtils.isEmpty(account) || !Patterns.EMAIL_ADDRESS.matcher(account.trim()).matches()) {
            ToastUtils.show(context, getString(context, "gta_input_email"));
            return false;
        }
        return true;
    }

    /**
     * 密码是否合法 (6 到 20 位)，不合法时提示
     */
    public static boolean isPswLegitimate(Context context, String password) {
        // Length counts UTF-16 chars: 6 and 20 pass, 5 and 21 fail.
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
            ToastUtils.show(context, getString(context, "gta_input_password"));
            return false;
        }
        return true;
    }

    /**
     * 是否有外部存储权限
     */
    public static boolean checkPermission(Context context) {
        // Only WRITE_EXTERNAL_STORAGE is checked; PermissionUtils.checkExternalStorage delegates
        // here.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 外部存储中的游客账号，没有时为 null
     */
    public static Account getSDGuestAccount(Context context) {
        // read gives "" for a missing or unreadable file, which maps to null here.
        String json = SDCardUtils.read(SD_GUEST);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Account account = new Account();
            // optString yields "" for an absent field, so a partial record still produces an
            // account.
            account.setUsername(object.optString("username"));
            account.setPassword(object.optString("password"));
            account.setUuid(object.optString("uuid"));
            // Type 0 here, against type 1 for the names in the SDCardUtils list.
            account.setType(0);
            return account;
        } catch (Exception e) {
            GtaLog.e("getSDGuestAccount:" + e);
            return null;
        }
    }

    public static void setUpdateSDGuestAccount(Context context, User user) {
        try {
            // Overwrites the whole record, so only the last guest written is kept.
            SDCardUtils.write(SD_GUEST, new JSONObject().put("username", user.getUsername())
                    .put("password", user.getPassword()).put("uuid", user.getUuid()).toString());
        } catch (Exception e) {
            GtaLog.e("setUpdateSDGuestAccount:" + e);
        }
    }

    /**
     * 删除游客账号 (外部存储中的记录与数据库中的账号)
     */
    public static void deleteGuest(Context context, String username) {
        Account guest = getSDGuestAccount(context);
        // The record is removed only when it belongs to the given username; another guest's record
        // is left in place.
        if (guest != null && TextUtils.equals(username, guest.getUsername())) {
            SDCardUtils.file(SD_GUEST).delete();
        }
        try {
            DbUtils db = DbHelper.getInstance().getDbUtils(context);
            // Only rows with this username that isGuest reports as guests are deleted, and
            // database errors are logged instead of thrown.
            List<Account> accounts = db.findAll(Selector.from(Account.class).where("username", "=", username));
            for (Account account : accounts) {
                if (account.isGuest()) {
                    db.delete(account);
                }
            }
        } catch (Exception e) {
            GtaLog.e("deleteGuest:" + e);
        }
    }

    /**
     * 服务端配置开关: 无会话的游客用设备 ID 登录
     */
    public static boolean isOpenDeviceIdLogin() {
        return isConfigOn("device_id_login");
    }

    /**
     * 欧盟国家用户先选择地区
     */
    public static boolean isJumpEU() {
        // Compared to the text "1"; any other value, null included, means no region step.
        return "1".equals(SdkConfig.getInstance().getEuCountry());
    }

    /**
     * 服务端配置开关: 推荐 Google 登录
     */
    public static boolean isGoogleRecommende() {
        return isConfigOn("google_recommend");
    }

    /**
     * 游戏是否横屏
     */
    public static boolean screenOrientation() {
        return OrientationTools.getGameOrientation();
    }

    private static boolean isConfigOn(String key) {
        InitConfig config = SdkConfig.getInstance().getInitConfig(key);
        // A switch the server did not send counts as off: value "0", value "" and no entry all
        // give false.
        return config != null && "1".equals(config.getValue());
    }
}
