/*
 * Loads a map of keys to strings for the current language from an XML file and answers lookups
 * from that map. loadLocalLanguage chooses the storage directory and takes mLanguage and mCountry
 * from the device locale. getString then asks getNameFromFiles for a matching file in that
 * directory and otherwise reads an asset through getStreamFromAsset. The parsed map is cached
 * until clear resets it. setPath feeds one string into both the directory and gameLanguage, and
 * gameLanguage replaces the locale language in getLanguage and in the asset lookup.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.elvano.android.framework.util.IOUtils;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 游戏多语言存储工具类
 * */
public final class LanguageReader {

	/**
	 * 默认的多语言文件目录名
	 * Default directory name for multilingual files
	 * */
	private static final String DEFAULT_DIR = "GTAStrings";
	/**
	 * 默认语言
	 * Default language
	 * */
	private static final String DEFAULT_LANGUAGE = "en";
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static final LanguageReader INSTANCE = new LanguageReader();
	/**
	 * 用户存储多语言xml文件的存储目录
	 * Used to store multilingual storage catalogue of xml file
	 * */
	private File mDir;
	/**
	 * Filled by String.format with either language plus country or language alone, e.g. "zh_cn"
	 * gives gta_strings_zh_cn.xml and "en" gives gta_strings_en.xml.
	 */
	private final String FILE_NAME = "gta_strings_%s.xml";
	/**
	 * 语言，应该根据getResources().getConfiguration().locale.getLanguage()获取到的值填充 mLanguage
	 * Language, should according getResources() .getConfiguration().locale.getLanguage() values obtained fill
	 * mLanguage
	 * */
	private String mLanguage;
	/**
	 * 地区，应该根据getResources().getConfiguration().locale.getCountry()获取到的值填充 mCountry
	 * Region, values should be based on getResources().getConfiguration().locale.getCountry() obtained fill
	 * mCountry
	 * */
	private String mCountry;
	/**
	 * 已经加载到内存的map键值对集合
	 * Already loaded in the memory of the key-value pairs collection map
	 * */
	private ConcurrentHashMap<String, String> mMap;
	private String mPath;

	// 设置文件目录，同时作为游戏设置的语言
	// Set files directory, also used as the game language
	public void setPath(String path) {
		// The same string is used as the storage directory by loadLocalLanguage and as the
		// language code by getLanguage and getStreamFromAsset.
		this.mPath = path;
		gameLanguage = path;
	}

	private LanguageReader() {
	}

	public static final LanguageReader getInstance() {
		return INSTANCE;
	}

	/**
	 * 加载本地语言
	 * Loading local language
	 * */
	public void loadLocalLanguage(Context context) {
		try {
			// Without a path set, the directory is GTAStrings under the app's private files
			// directory; mkdirs creates it if it is missing.
			if (TextUtils.isEmpty(mPath)) {
				mDir = new File(context.getFilesDir().getAbsolutePath() + File.separatorChar + DEFAULT_DIR);
			} else {
				mDir = new File(mPath);
			}
			if (!mDir.exists()) {
				mDir.mkdirs();
			}
			// assets默认是英文
			mLanguage = DEFAULT_LANGUAGE;
			Locale locale = context.getResources().getConfiguration().locale;
			String language = locale.getLanguage();
			// If the locale has no language, mLanguage stays "en"; an empty country leaves
			// mCountry as it was before.
			if (!TextUtils.isEmpty(language))
				mLanguage = language.toLowerCase();
			String country = locale.getCountry();
			if (!TextUtils.isEmpty(country))
				mCountry = country.toLowerCase();
			GtaLog.d("DisplayName = " + locale.getDisplayName());
			// These checks run in order, so a later match wins, e.g. a display name containing
			// 繁體中文 ends with "tw" even if an earlier check chose "cn".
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
			GtaLog.d("语言 = " + mLanguage + " ,地区 = " + mCountry);
		} catch (Exception e) {
		}
	}

	/**
	 * 清理语言
	 * */
	public void clear(Context context) {
		// Emptying mLanguage makes the next getString or getLanguage call run loadLocalLanguage
		// again, and a null map forces the file to be parsed again; mDir, mPath and gameLanguage
		// are kept.
		mLanguage = "";
		mCountry = "";
		mMap = null;
	}

	/**
	 * 获取应用中的语言
	 * Get language applications
	 * */
	public String getLanguage(Context context) {
		if (TextUtils.isEmpty(mLanguage)) {
			loadLocalLanguage(context);
		}
		// A set game language overwrites mLanguage itself, so later file lookups also use it.
		if (!TextUtils.isEmpty(gameLanguage)) {
			mLanguage = gameLanguage;
		}
		return mLanguage;
	}

	/**
	 * 获取对应NAME的多语言字串
	 * name/values/strings 中 name
	 * 
	 * @param context
	 *            上下文 Context
	 * @param name
	 *            需要查询的名字 Need to check the name
	 * @return 对应的多语言字串 The localized string
	 */
	public String getString(Context context, String name) {
		String result = "";
		try {
			// 如果已经加载过了，直接在map中读取
			if (mMap != null) {
				// A key that is not in the map yields null, not ""; a null name makes
				// ConcurrentHashMap throw, and the catch below turns that into "".
				result = mMap.get(name);
			} else {
				// 从这里读取不会很快
				String fileName = getNameFromFiles(context);
				if (TextUtils.isEmpty(fileName)) {
					// A file in the storage directory takes precedence over the bundled asset.
					mMap = readFromAsset(context);
				} else {
					mMap = readFromFile(context, fileName);
				}
				// If parsing failed, mMap stays null, so the next call tries to load again instead
				// of caching the failure.
				if (mMap != null)
					result = mMap.get(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	public ConcurrentHashMap<String, String> readFromFile(Context context, String path) {
		FileInputStream fileInputStream = null;
		try {
			// A missing file raises FileNotFoundException, which the IOException branch catches,
			// so the method returns null.
			fileInputStream = new FileInputStream(path);

			return readXml(context, fileInputStream);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(fileInputStream);
		}
		return null;
	}

	/**
	 * 从Asset目录读取
	 * Read from Asset catalogue
	 * */
	public ConcurrentHashMap<String, String> readFromAsset(Context context) {
		InputStream inputStream = getStreamFromAsset(context);
		try {
			return readXml(context, inputStream);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
		return null;
	}

	public ConcurrentHashMap<String, String> readXml(Context context, InputStream inputStream)
			throws XmlPullParserException, IOException {
		// The context argument is not used; parsing is left entirely to XmlUtils.readMapXml.
		return XmlUtils.readMapXml(inputStream);
	}

	/**
	 * 获取文件名称，如果没有文件名返回"",有文件返回路径名
	 * Obtain file name, if you do not file back to "" has a file return pathname
	 * */
	public String getNameFromFiles(Context context) {
		// Tries language_country first, then language alone, e.g. zh and tw check
		// gta_strings_zh_tw.xml and then gta_strings_zh.xml; gameLanguage is not considered here.
		if (TextUtils.isEmpty(mLanguage)) {
			loadLocalLanguage(context);
		}
		if (!TextUtils.isEmpty(mCountry)) {
			// 存储xml文件的文件名
			String fileName = String.format(FILE_NAME, mLanguage + "_" + mCountry);

			File file = new File(mDir, fileName);

			if (file.exists())
				return file.getAbsolutePath();
		}
		File languageFile = new File(mDir, String.format(FILE_NAME, mLanguage));
		if (languageFile.exists())
			return languageFile.getAbsolutePath();
		return "";
	}

	public InputStream getStreamFromAsset(Context context) {
		// A game language replaces the locale language and clears the country, so only the
		// language-only asset is tried.
		if (!TextUtils.isEmpty(gameLanguage)) {
			mLanguage = gameLanguage;
			mCountry = "";
			GtaLog.d("游戏设置的语言 = " + mLanguage);
		}

		// 从本地assets目录下读取xml
		AssetManager assetManager = context.getAssets();
		if (!TextUtils.isEmpty(mCountry)) {
			String assetName = String.format(FILE_NAME, mLanguage + "_" + mCountry);
			GtaLog.d("语言文件name = " + assetName);
			try {
				return assetManager.open(assetName);
			} catch (IOException e) {
			}
		}
		String assetName = String.format(FILE_NAME, mLanguage);
		try {
			return assetManager.open(assetName);
		} catch (IOException e) {
			// When neither asset exists, the state is reset to English so that later lookups match
			// the asset actually opened.
			mLanguage = DEFAULT_LANGUAGE;
			mCountry = "";
			String defaultAssetName = String.format(FILE_NAME, DEFAULT_LANGUAGE);
			try {
				return assetManager.open(defaultAssetName);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// Reached only when even the English asset cannot be opened.
		return null;
	}

	/**
	 * 游戏设置的语言
	 * */
	private String gameLanguage;
}
