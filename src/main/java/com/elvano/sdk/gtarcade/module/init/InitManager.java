/*
 * Starts the SDK and loads its remote settings through a lazily created singleton. init records
 * the context, marks the SDK as initialized and calls back at once, then getConfig starts three
 * kinds of asynchronous work without waiting on any of them: a POST for the SDK config, a POST for
 * the player's country, and an HTTP DNS lookup for each of four API hosts. The config result, or a
 * cached or bundled fallback, is saved to preferences and parsed into SdkConfig. The country and
 * the resolved host addresses are written into SdkConfig as each callback arrives, in no fixed
 * order.
 */
package com.elvano.sdk.gtarcade.module.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.InitCallback;
import com.elvano.sdk.gtarcade.callback.OnHttpDnsCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.callback.RetryProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.ConfigResponse;
import com.elvano.sdk.gtarcade.module.base.response.CountryResponse;
import com.elvano.sdk.gtarcade.module.base.response.HttpHostDns;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InitManager {

    private static InitManager sInitManager;
    /**
     * One client is shared by the config request and the country request.
     */
    private GtarcadeHttp mHttpUtils;
    private Context mContext;
    /**
     * Set to true by init before any network work and again once the config or its fallback is
     * loaded; nothing here sets it back to false.
     */
    private boolean isInited;

    private InitManager() {
        mHttpUtils = new GtarcadeHttp();
    }

    public static synchronized InitManager getInstance() {
        if (null == sInitManager) {
            sInitManager = new InitManager();
        }
        return sInitManager;
    }

    /**
     * The config argument is not read here. onCompleted fires before getConfig starts, so callers
     * cannot assume SdkConfig already holds the server settings when they are called back.
     */
    public void init(Context context, InitCallback callback, GameConfig config) {
        mContext = context;
        isInited = true;
        callback.onCompleted();
        getConfig(context);
    }

    public Context getContext() {
        return mContext;
    }

    public void getConfig(final Context context) {
        // The same params object, URL and method are also handed to RetryProgressRequestCallback,
        // so that callback has everything needed to send the request again.
        final RequestParams params = new RequestParams();
        Tools.completeRequest(params);
        String url = "https://sdk.gamesvc.example/sdk/v4/config";
        Log.d("result", url + params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RetryProgressRequestCallback<ConfigResponse>(context,
                        false,
                        HttpRequest.HttpMethod.POST,
                        "https://sdk.gamesvc.example/sdk/v4/config",
                        params) {
                    @Override
                    public void onSuccess(ConfigResponse configResponse) {
                        // The base class handles the response first, and only then is the config
                        // loaded and the flag set.
                        super.onSuccess(configResponse);
                        loadConfig(configResponse);
                        isInited = true;
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        GtaLog.e("init->loadConfig http onFailure error:" + error.getMessage());
                        super.onFailure(error, msg);
                    }

                    @Override
                    public void onFailure2(HttpException error, String msg) {
                        GtaLog.e("init->loadConfig http onFailure2 error:" + error.getMessage());
                        super.onFailure2(error, msg);
                        // Passing null sends loadConfig down the cached-or-bundled path.
                        loadConfig(null);
                        isInited = true;
                    }

                    // Reads the whole bundled asset into a buffer sized by available() and decodes
                    // it as UTF-8. Any exception is printed and the empty string is returned.
                    private String getFromAsset() {
                        String res = "";
                        try {
                            InputStream in = context.getResources().getAssets().open("yz_default_config");
                            int length = in.available();
                            byte[] buffer = new byte[length];
                            in.read(buffer);
                            res = EncodingUtils.getString(buffer, "UTF-8");
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return res;
                    }

                    // Fallback order: a successful server response is used as is; otherwise the
                    // JSON cached under "gtarcade_config"; if that is empty, the bundled asset.
                    // For example, a response with isSuccess false and an empty cache leads to
                    // parsing the asset, and if that parse reports success, SdkConfig is filled
                    // from it.
                    private void loadConfig(ConfigResponse configResponse) {
                        try {
                            if (null == configResponse || !configResponse.isSuccess()) {
                                String json = PreferenceTools.getString(context, "gtarcade_config");
                                if (TextUtils.isEmpty(json)) {
                                    json = getFromAsset();
                                }
                                configResponse = JsonUtils.parseObject(json, ConfigResponse.class);
                            }
                            LogUtils.d("init->loadConfig:" + JsonUtils.toJSONString(configResponse));
                            GtaLog.i("init->loadConfig:" + JsonUtils.toJSONString(configResponse));
                            // The chosen config is written back to the cache before the success
                            // check, so whatever was loaded becomes the cached fallback for the
                            // next start.
                            PreferenceTools.saveString(context, "gtarcade_config", JsonUtils.toJSONString(configResponse));
                            if (null != configResponse && configResponse.isSuccess()) {
                                SdkConfig.getInstance().parse(configResponse);
                            }
                        } catch (Exception e) {
                            GtaLog.e("init->loadConfig报错:" + e.toString());
                            e.printStackTrace();
                        }
                    }
                });

        //请求国家码
        RequestParams countryParams = new RequestParams();
        // The app id comes from SdkManager's own config, so this request does not depend on the
        // config request above finishing.
        countryParams.addBodyParameter("app_id", SdkManager.getInstance().getConfig().getAppId());
        mHttpUtils.send(HttpRequest.HttpMethod.POST,
                "https://sdk.gamesvc.example/sdk/v4/getCountry",
                countryParams,
                new ProgressRequestCallback<CountryResponse>(context, false) {
                    @Override
                    public void onSuccess(CountryResponse countryResponse) {
                        super.onSuccess(countryResponse);
                        loadCountry(countryResponse);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failure only delegates, so the stored EU country stays unchanged.
                        super.onFailure(error, msg);
                    }

                    private void loadCountry(CountryResponse countryResponse) {
                        GtaLog.i("init->loadCountry:" + JsonUtils.toJSONString(countryResponse));
                        // Only a non-null, successful response updates the EU country data.
                        if (countryResponse != null && countryResponse.isSuccess()) {
                            SdkConfig.getInstance().setEuCountry(countryResponse.getData());
                        }
                    }
                });

        try {
            // The clear runs before any lookup is started, so every entry the callbacks below
            // store is added after it.
            SdkConfig.getInstance().clearHostDNS();
            SdkConfig.getInstance().getHostDNS();
            String[] dnsHosts = {"sdk.gamesvc.example", "user.gamesvc.example", "fcm.gamesvc.example", "pay.gamesvc.example"};
            // One lookup per host; each result arrives on its own callback and is stored
            // independently.
            for (final String domain : dnsHosts) {
                SdkManager.getInstance().getHttpDNS(domain, new OnHttpDnsCallback() {
                    @Override
                    public void onResult(String result) {
                        GtaLog.i("getHttpDNS result:" + result);
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                // Expects an object with "host" and "ipv4". getString yields the
                                // text of "ipv4" even when it is a JSON array, so it is parsed
                                // again as an array and its first element is kept. A missing key
                                // throws JSONException, which is caught below, and that host is
                                // skipped.
                                JSONObject jsonObject = new JSONObject(result);
                                String host = jsonObject.getString("host");
                                String objectIpv4 = jsonObject.getString("ipv4");
                                String ipv4 = "";
                                GtaLog.i("dns返回结果 host:" + host + " ,objectIpv4:" + objectIpv4);
                                try {
                                    //Object类型转jsonaray对象  获取ipv4数组第一个IP地址
                                    JSONArray ipv4Array = new JSONArray(objectIpv4);
                                    // An empty array leaves ipv4 empty, so nothing is stored for
                                    // that host.
                                    if (ipv4Array.length() > 0) {
                                        ipv4 = ipv4Array.get(0).toString();
                                    }
                                } catch (JSONException e) {
                                    GtaLog.i("ipv4结果解析异常 error:" + e.getLocalizedMessage());
                                }
                                GtaLog.i("dns返回结果 host = " + host + "  ;ipv4 = " + ipv4);
                                // An entry is stored only when both the host name and the address
                                // are non-empty.
                                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(ipv4)) {
                                    HttpHostDns httpHostDns = new HttpHostDns();
                                    httpHostDns.setHost(host);
                                    httpHostDns.setDns(ipv4);
                                    SdkConfig.getInstance().setHostDNS(httpHostDns);
                                }
                            } catch (JSONException e) {
                                GtaLog.i("dns返回结果解析异常 error:" + e.getLocalizedMessage());
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
            GtaLog.i("dns获取异常 error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Returns true as soon as init has run, even before the config response arrives.
     */
    public boolean isInited() {
        return isInited;
    }

}
