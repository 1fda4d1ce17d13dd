/*
 * Builds the encoded parameter strings for the SDK's server calls and runs a plain GET request on
 * a background thread. getPayParams and getParams share a "sequence" counter kept through
 * PreferenceTools, and both sign a ticket with the stored sessionKey. Both also pass the stored
 * language_dir to LanguageReader.setPath, which changes that reader's directory and language.
 * getLanguage supplies the lang value in getParams when no language_dir is stored.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.gtarcade.callback.OnHttpRequestCallback;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.PayConfig;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

/**
 * URL创建工具类
 * */

public final class UrlUtils {

	/**
	 * 请求接口
	 * */
	public static void httpRequest(final String requestUrl, final Map<String, String> header,
			final OnHttpRequestCallback callback) {
		// Each call starts a new thread, and the callback runs on it, not on the caller's thread;
		// it gets the response body, or "" when the request fails.
		new Thread(new Runnable() {

			@Override
			public void run() {
				GtaLog.i("httpRequest:request start mUrl：" + requestUrl);
				HttpURLConnection urlConnection = null;
				BufferedReader reader = null;
				boolean answered = false;
				try {
					URL url = new URL(requestUrl);
					urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestMethod("GET");
					// Connecting and reading are each limited to 10 seconds; exceeding either
					// throws an IOException and the callback gets "".
					urlConnection.setConnectTimeout(10 * 1000);
					urlConnection.setReadTimeout(10 * 1000);
					// The header map must be non-null; a null map throws a NullPointerException,
					// which the Throwable branch answers with "".
					for (Map.Entry<String, String> entry : header.entrySet()) {
						urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
					}
					// HttpURLConnection throws an IOException here for status codes of 400 and
					// above, so error responses reach the callback as "" rather than as their
					// body.
					InputStream is = urlConnection.getInputStream();
					// 读取服务器返回的结果
					reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String line = null;
					// readLine drops line terminators, so a body "a\nb" is delivered as "ab".
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					GtaLog.i("httpRequest:onResult :" + sb.toString());
					answered = true;
					callback.onResult(sb.toString());
				} catch (MalformedURLException e) {
					e.printStackTrace();
					callback.onResult("");
				} catch (ProtocolException e) {
					e.printStackTrace();
					callback.onResult("");
				} catch (IOException e) {
					e.printStackTrace();
					callback.onResult("");
				} catch (Throwable e) {
					// an exception thrown by the callback itself is not answered a second time
					if (!answered) {
						callback.onResult("");
					}
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						reader = null;
					}
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
					GtaLog.i("httpRequest:request end");
				}

			}
		}).start();
	}

	/**
	 * Returns "" if either config is null; otherwise it also advances the stored sequence as a
	 * side effect.
	 */
	public static String getPayParams(Context context, String charSet, PayConfig payConfig, GameConfig gameConfig) {
		if (payConfig == null)
			return "";
		if (gameConfig == null)
			return "";
		RequestParams params = new RequestParams();
		// 累计
		int sequence = PreferenceTools.getInt(context, "sequence");
		// 累计+1
		sequence = sequence + 1;
		// The value sent is the stored value plus one, e.g. stored 4 sends 5.
		params.addBodyParameter("sequence", String.valueOf(sequence));
		// 添加应用上的ID参数
		params.addBodyParameter("app_id", gameConfig.getAppId());
		params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
		// 计算ticket
		String sign = Tools.getSign(params, PreferenceTools.getString(context, "sessionKey"));
		// The ticket was computed from params holding only sequence, app_id and sessionId, so the
		// fields added from here on are not part of its input.
		params.addBodyParameter("sdk_picUpload", "1");
		params.addBodyParameter("ticket", sign);
		params.addBodyParameter("os", Tools.getAndroidVerion());
		params.addBodyParameter("device_name", Tools.getDeviceName());
		String role = gameConfig.getRoleName();
		if (!TextUtils.isEmpty(role)) {
			params.addBodyParameter("role_name", role);
		}
		String timeZone = Tools.getTimeZone();
		if (!TextUtils.isEmpty(timeZone)) {
			params.addBodyParameter("time_zone", timeZone);
		}
		String gameId = gameConfig.getGameId();
		if (!TextUtils.isEmpty(gameId)) {
			params.addBodyParameter("game_id", gameId);
		}
		int grade = gameConfig.getGrade();
		// -1 means the grade is unset and the field is omitted; any other value, including 0, is
		// sent.
		if (grade != -1) {
			params.addBodyParameter("grade", String.valueOf(grade));
		}
		int vip_grade = gameConfig.getVipGrade();
		if (vip_grade != -1) {
			params.addBodyParameter("vip_grade", String.valueOf(vip_grade));
		}
		String dir = PreferenceTools.getString(context, "language_dir");
		if (!TextUtils.isEmpty(dir)) {
			// Besides filling lang, this points LanguageReader at that directory and language; the
			// change affects lookups once its map is loaded again.
			LanguageReader.getInstance().setPath(dir);
			params.addBodyParameter("lang", dir);
		}
		// 添加sdk版本参数
		params.addBodyParameter("gta_version_android", "3.1.5");
		// 是否充值
		params.addBodyParameter("is_topup", "1");
		// cps_id is always added, whatever Tools.getCpsId returns.
		params.addBodyParameter("cps_id", Tools.getCpsId(context));
		if (!TextUtils.isEmpty(payConfig.price)) {
			params.addBodyParameter("price", payConfig.price);
		}
		if (!TextUtils.isEmpty(payConfig.priceName)) {
			params.addBodyParameter("price_name", payConfig.priceName);
		}
		if (!TextUtils.isEmpty(payConfig.productDesc)) {
			params.addBodyParameter("product_desc", payConfig.productDesc);
		}
		if (!TextUtils.isEmpty(payConfig.orderId)) {
			params.addBodyParameter("order_id", payConfig.orderId);
		}
		if (!TextUtils.isEmpty(payConfig.extra)) {
			params.addBodyParameter("extra", payConfig.extra);
		}
		if (!TextUtils.isEmpty(payConfig.product_id)) {
			params.addBodyParameter("product_id", payConfig.product_id);
		}
		// The pay request fills op_id from getChannel, whereas getParams uses getOpId.
		String op_id = gameConfig.getChannel();
		if (!TextUtils.isEmpty(op_id)) {
			params.addBodyParameter("op_id", op_id);
		}
		String server_name = gameConfig.getServerName();
		if (!TextUtils.isEmpty(server_name)) {
			params.addBodyParameter("server_name", server_name);
		}
		String server_id = gameConfig.getServerId();
		if (!TextUtils.isEmpty(server_id)) {
			params.addBodyParameter("server_id", server_id);
		}
		String role_id = gameConfig.getRoleId();
		if (!TextUtils.isEmpty(role_id)) {
			params.addBodyParameter("role_id", role_id);
		}
		// The counter advances a second time before saving, e.g. stored 4 sends 5 and saves 6, so
		// the next call sends 7.
		sequence = sequence + 1;
		PreferenceTools.saveInt(context, "sequence", sequence);
		// RequestParams turns the collected body parameters into a string using the given charset.
		return params.toString(charSet);
	}

	/**
	 * 获取参数
	 * 
	 * @param charSet 编码
	 * @param gameConfig 游戏配置
	 * @return 参数字符串，配置为空时返回""
	 */
	public static String getParams(Context context, String charSet, GameConfig gameConfig) {
		// Only a null gameConfig returns ""; otherwise the stored sequence advances by two, as in
		// getPayParams.
		if (gameConfig == null)
			return "";
		RequestParams params = new RequestParams();
		// 累计
		int sequence = PreferenceTools.getInt(context, "sequence");
		// 累计+1
		sequence = sequence + 1;
		params.addBodyParameter("sequence", String.valueOf(sequence));
		// 添加应用上的ID参数
		params.addBodyParameter("app_id", gameConfig.getAppId());
		params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
		// 计算ticket
		String sign = Tools.getSign(params, PreferenceTools.getString(context, "sessionKey"));
		params.addBodyParameter("sdk_picUpload", "1");
		params.addBodyParameter("ticket", sign);
		params.addBodyParameter("os", Tools.getAndroidVerion());
		params.addBodyParameter("device_name", Tools.getDeviceName());
		String serverName = gameConfig.getServerName();
		if (!TextUtils.isEmpty(serverName)) {
			params.addBodyParameter("server_name", serverName);
		}
		String role = gameConfig.getRoleName();
		if (!TextUtils.isEmpty(role)) {
			params.addBodyParameter("role_name", role);
		}
		String timeZone = Tools.getTimeZone();
		if (!TextUtils.isEmpty(timeZone)) {
			params.addBodyParameter("time_zone", timeZone);
		}
		String serverID = gameConfig.getServerId();
		if (!TextUtils.isEmpty(serverID)) {
			params.addBodyParameter("server_id", serverID);
		}
		String roleID = gameConfig.getRoleId();
		if (!TextUtils.isEmpty(roleID)) {
			params.addBodyParameter("role_id", roleID);
		}
		String gameID = gameConfig.getGameId();
		if (!TextUtils.isEmpty(gameID)) {
			params.addBodyParameter("game_id", gameID);
		}
		int grade = gameConfig.getGrade();
		if (grade != -1) {
			params.addBodyParameter("grade", "" + grade);
		}
		String opID = gameConfig.getOpId();
		if (!TextUtils.isEmpty(opID)) {
			params.addBodyParameter("op_id", opID);
		}
		int vipGrade = gameConfig.getVipGrade();
		if (vipGrade != -1) {
			params.addBodyParameter("vip_grade", "" + vipGrade);
		}
		// The flags invert visibility: a visible login option sends "0" and a hidden one sends
		// "1".
		params.addBodyParameter("isSupportGoogle", gameConfig.isGoogleVisibility() ? "0" : "1");
		params.addBodyParameter("isSupportTwitter", gameConfig.isTwitterVisibility() ? "0" : "1");
		params.addBodyParameter("isSupportFacebook", gameConfig.isFacebokVisibility() ? "0" : "1");
		// A stored language_dir wins; otherwise lang comes from the device locale through
		// getLanguage and is omitted if that is empty.
		String dir = PreferenceTools.getString(context, "language_dir");
		if (!TextUtils.isEmpty(dir)) {
			LanguageReader.getInstance().setPath(dir);
			params.addBodyParameter("lang", "" + dir);
		} else {
			String language = getLanguage(context);
			if (!TextUtils.isEmpty(language)) {
				params.addBodyParameter("lang", language);
			}
		}
		// version is sent only by getParams, not by getPayParams.
		params.addBodyParameter("version", "2");
		// 添加sdk版本参数
		params.addBodyParameter("gta_version_android", "3.1.5");
		sequence = sequence + 1;
		PreferenceTools.saveInt(context, "sequence", sequence);
		return params.toString(charSet);

	}

	/**
	 * Returns the lowercase locale language, with "_cn" added only for simplified Chinese, e.g. zh
	 * with CN gives "zh_cn", zh with TW gives "zh", en with US gives "en"; an empty language gives
	 * null.
	 */
	public static String getLanguage(Context context) {
		// 获取手机的默认语言
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		String mLanguage = TextUtils.isEmpty(language) ? null : language.toLowerCase();
		String country = locale.getCountry();
		String mCountry = TextUtils.isEmpty(country) ? null : country.toLowerCase();
		GtaLog.d("DisplayName = " + locale.getDisplayName());
		// As in LanguageReader, Chinese display names override the country, and a later check wins
		// over an earlier one.
		if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("中文")) {
			// 中文
			if (locale.getDisplayName().contains("中国")) {
				// 简体中文
				mCountry = "cn";
			} else {
				// 繁体中文（中国台湾繁体中文）
				mCountry = "tw";
			}
		}
		if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("简体中文")) {
			mCountry = "cn";
		}
		if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("繁體中文")) {
			mCountry = "tw";
		}
		GtaLog.d("mLanguage = " + mLanguage + " ,mCountry = " + mCountry);
		try {
			// The suffix needs both country "cn" and a language containing "zh"; every other
			// combination returns the language alone.
			if (!TextUtils.isEmpty(mCountry) && mCountry.equals("cn") && !TextUtils.isEmpty(mLanguage)
					&& mLanguage.contains("zh")) {
				mLanguage = mLanguage + "_" + mCountry;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mLanguage;
	}

}
