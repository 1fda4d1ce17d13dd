/*
 * Loads UI strings from XML assets under "refundstring/" into a key-to-text map and caches it in
 * one shared instance. The first `getString` after construction or `clear` picks a language and
 * loads the map; later calls read the cache. A language set through `setPath` overrides the system
 * locale. The file is looked up as language_country, then as language alone, then as "en".
 */
package com.elvano.sdk.refund.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.elvano.sdk.refund.common.RefundLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 用于读取语言资源文件: refund_strings_xx.xml
 */
public final class LanguageReader {
	/** 默认语言 */
	private static final String DEFAULT_LANGUAGE = "en";
	/** 语言:如: en, zh */
	private String mLanguage;
	/** 地区:如: cn, us */
	private String mCountry;
    /**
     * Set by `setPath` and left alone by `clear`, so once set it keeps overriding the system
     * locale on every reload.
     */
    private String gameLanguage;
    public void setPath(String path) {
        gameLanguage = path;
    }
	/** 提示语字符串 */
	private ConcurrentHashMap<String, String> mMap;
	/** 单例对象 **/
	private static final LanguageReader INSTANCE = new LanguageReader();

	private LanguageReader() {
	}
	
	public static final LanguageReader getInstance() {
		return INSTANCE;
	}
	
	/**
	 * An empty `mLanguage` makes the next `getString` read the locale again, and a null map forces
	 * the XML to be reloaded.
	 */
	public void clear() {
	    mLanguage = "";
	    mCountry = "";
	    mMap = null;
	}

	/**
     * 获取文案
     * 
     * @param context
     * @param key
     * @return
     */
    public String getString(final Context context, final String key) {
        // With a loaded map, a missing key gives null, not "". An empty string comes back only
        // when loading fails or throws. A failed load leaves `mMap` null, so each call tries
        // again.
        try {
            if (mMap != null) {
                return mMap.get(key);
            }
            if (TextUtils.isEmpty(mLanguage)) {
                loadLocalLanguage(context);
            }
            // `getStreamFromAsset` may overwrite `mLanguage` and `mCountry` while picking a file,
            // so the fields end up naming the file actually opened.
            mMap = readFromAsset(context);
            if (mMap != null) {
                return mMap.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
	
	/**
     * 加载系统语言、地区参数:
     * <p>语言-地区 </p>
     * <p>en-US</p>
     * <p>zh-CN</p>
     * <p>zh-TW</p>
     * 
     * @param context
     */
    private void loadLocalLanguage(final Context context) {
        try {
            // Set first so an exception later in this method still leaves "en" in place.
            mLanguage = DEFAULT_LANGUAGE;
            Locale myLocale = context.getResources().getConfiguration().locale;
            String language = myLocale.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                mLanguage = language.toLowerCase();
            }
            String country = myLocale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                // The country is only replaced when the locale has one; otherwise the earlier
                // value stays, "" after `clear`.
                mCountry = country.toLowerCase();
            }
            RefundLog.d("系统语言参数, DisplayName = " + myLocale.getDisplayName() + " ,Language = " + myLocale.getLanguage() + " ,Country = " + myLocale.getCountry());
            // Any display name containing "中文" gets a Chinese region: "cn" if it also contains
            // "中国", else "tw". The simplified and traditional checks below override that, so
            // "简体中文" always ends as "cn".
            if (!TextUtils.isEmpty(myLocale.getDisplayName()) && myLocale.getDisplayName().contains("中文")) {
                if (myLocale.getDisplayName().contains("中国")) {
                    mCountry = "cn";
                } else {
                    mCountry = "tw";
                }
            }
            if (!TextUtils.isEmpty(myLocale.getDisplayName()) && myLocale.getDisplayName().contains("简体中文")) {
                mCountry = "cn";
            }
            if (!TextUtils.isEmpty(myLocale.getDisplayName()) && myLocale.getDisplayName().contains("繁體中文")) {
                mCountry = "tw";
            }
            RefundLog.d("语言 = " + mLanguage + " ,地区 = " + mCountry);
        } catch (Exception e) {
            RefundLog.d("获取语言异常:" + e.getMessage());
        }
    }
	
	 /**
     * 从assets目录中读取Map
     * 
     * @param context
     * @return
     */
    public ConcurrentHashMap<String, String> readFromAsset(
            final Context context) {
        // The stream may be null when no candidate file opens. XML or IO errors from parsing make
        // this return null, which `getString` treats as "not loaded".
        InputStream stream = getStreamFromAsset(context);
        try {
            return readXml(context, stream);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
	
	/**
     * assets目录中的xml
     * 
     * @param context
     * @param is
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public ConcurrentHashMap<String, String> readXml(final Context context,
            final InputStream is) throws XmlPullParserException,
            IOException {
        return XmlUtils.readMapXml(is);
    }
	
	/**
     * 从assets目录中读取InputStream
     * 
     * @param context
     * @return
     */
    public InputStream getStreamFromAsset(final Context context) {

        // A language set by the game replaces the locale language and drops the country, so only
        // the language-only file and the default file are tried.
        if (!TextUtils.isEmpty(gameLanguage)) {
            mLanguage = gameLanguage;// 优先使用游戏设置的语种
            mCountry = "";
            RefundLog.d("游戏设置的语言 = " + mLanguage);
        }

        AssetManager am = context.getAssets();
        // 国家兼容一些字符, 需要优先使用
        if (!TextUtils.isEmpty(mCountry)) {
            // For language "zh" and country "cn" this opens
            // "refundstring/refund_strings_zh_cn.xml"; on failure it tries
            // "refund_strings_zh.xml", then "refund_strings_en.xml".
            String name = "refundstring/" + String.format(
                    "refund_strings_%s.xml", (mLanguage + "_" + mCountry));
            RefundLog.d("退款补单SDK语言文件name = " + name);
            try {
                return am.open(name);
            } catch (IOException e) {
                RefundLog.d("退款补单SDK语言文件 " + name + " 出错 = " + e.getMessage());
            }
        }
        // 获取不到国家兼容字符, 为了不影响，尝试只使用语言
        String name = "refundstring/" + String.format("refund_strings_%s.xml", mLanguage);
        try {
            return am.open(name);
        } catch (IOException e) {
            RefundLog.d("退款补单SDK语言文件 " + name + " 出错 = " + e.getMessage());
        }
        // 获取不到语言，使用默认语言
        mLanguage = DEFAULT_LANGUAGE;
        mCountry = "";
        name = "refundstring/" + String.format("refund_strings_%s.xml", mLanguage);
        try {
            return am.open(name);
        } catch (IOException e) {
            RefundLog.d("退款补单SDK语言文件 " + name + " 出错 = " + e.getMessage());
        }
        return null;
    }
}
