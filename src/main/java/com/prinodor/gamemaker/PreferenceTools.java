/*
 * Static wrappers over SharedPreferences in private mode. Overloads with a boolean cover pick the
 * "yz_grarcade_important" file when true and "yz_grarcade_normal" otherwise; those without it use
 * the normal file. The create/getSave methods and the three-argument getInt and getBoolean take
 * the file name from the caller instead. Writes use commit, which blocks until stored and returns
 * whether it succeeded. Missing keys read as "" for strings, -1 for ints, false for booleans and 0
 * for longs.
 */
package com.prinodor.gamemaker;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * 配置保存
 *
 *
 */

public final class PreferenceTools {

	public static final String getString(Context act, String key) {
		return getString(act, key, false);
	}

	public static final String getString(Context act, String key, boolean cover) {
		// cover=true selects the important file, e.g. getString(ctx, "token", true) reads "token"
		// from yz_grarcade_important.
		String name = cover ? "yz_grarcade_important" : "yz_grarcade_normal";
		SharedPreferences preferences = act.getSharedPreferences(name, Context.MODE_PRIVATE);
		return preferences.getString(key, "");
	}

	public static final int getInt(Context act, String key) {
		return getInt(act, key, false);
	}

	public static final int getInt(Context act, String key, boolean cover) {
		String name = cover ? "yz_grarcade_important" : "yz_grarcade_normal";
		SharedPreferences preferences = act.getSharedPreferences(name, Context.MODE_PRIVATE);
		// A stored -1 cannot be told apart from a missing key.
		return preferences.getInt(key, -1);
	}

	public static final boolean getBoolean(Context act, String key) {
		return getBoolean(act, key, false);
	}

	public static final boolean getBoolean(Context act, String key, boolean cover) {
		String name = cover ? "yz_grarcade_important" : "yz_grarcade_normal";
		SharedPreferences preferences = act.getSharedPreferences(name, Context.MODE_PRIVATE);
		// False for a missing key; the first-launch check in MainActivity relies on this.
		return preferences.getBoolean(key, false);
	}

	public static boolean saveString(Context act, String key, String value) {
		return saveString(act, key, value, false);
	}

	public static boolean saveString(Context act, String key, String value, boolean cover) {
		String name = cover ? "yz_grarcade_important" : "yz_grarcade_normal";
		SharedPreferences preferences = act.getSharedPreferences(name, Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread; a false return means nothing was
		// stored.
		return preferences.edit().putString(key, value).commit();
	}

	public static boolean saveInt(Context act, String key, int value) {
		return saveInt(act, key, value, false);
	}

	public static boolean saveInt(Context act, String key, int value, boolean cover) {
		String name = cover ? "yz_grarcade_important" : "yz_grarcade_normal";
		SharedPreferences preferences = act.getSharedPreferences(name, Context.MODE_PRIVATE);
		return preferences.edit().putInt(key, value).commit();
	}

	public static boolean saveBoolean(Context act, String key, boolean value) {
		return saveBoolean(act, key, value, false);
	}

	public static boolean saveBoolean(Context act, String key, boolean value, boolean cover) {
		String name = cover ? "yz_grarcade_important" : "yz_grarcade_normal";
		SharedPreferences preferences = act.getSharedPreferences(name, Context.MODE_PRIVATE);
		return preferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * Empties only the normal file and leaves the important file untouched. apply returns at once
	 * and writes in the background, so no success result is available.
	 */
	public static void clear(Context act) {
		String name = "yz_grarcade_normal";
		SharedPreferences preferences = act.getSharedPreferences(name, Context.MODE_PRIVATE);
		preferences.edit().clear().apply();
	}

	/**
	 * 创建sharedPreferences保存 --自定义文件 String
	 *
	 */
	public static boolean createSaveString(Context context, String filename, String key, String value) {
		return context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 创建sharedPreferences保存 --自定义文件 Set<String>
	 *
	 */
	public static boolean createSaveStringSet(Context context, String filename, String key, Set<String> value) {
		return context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit().putStringSet(key, value).commit();
	}
	/**
	 * 创建sharedPreferences保存 --自定义文件 long
	 *
	 */
	public static boolean createSaveLong(Context context, String filename, String key, long value) {
		return context.getSharedPreferences(filename,Context.MODE_PRIVATE).edit().putLong(key,value).commit();
	}


	/**
	 * 读取sharedPreferences保存 --自定义文件 string
	 *
	 */
	public static String getSaveString(Context context, String filename, String key) {
		return context.getSharedPreferences(filename, Context.MODE_PRIVATE).getString(key, "");
	}
	/**
	 * 读取sharedPreferences保存 --自定义文件 Set<String>
	 *
	 */
	public static Set<String> getSaveStringSet(Context context, String filename, String key, Set<String> values) {
		// The caller's values set is returned when the key is missing; SharedPreferences requires
		// that the returned set not be modified.
		return context.getSharedPreferences(filename, Context.MODE_PRIVATE).getStringSet(key, values);
	}
	/**
	 * 读取sharedPreferences保存 --自定义文件 long
	 *
	 */
	public static Long getSaveLong(Context context,String filename,String key) {
		// The primitive long is boxed to Long; a missing key gives 0.
		return context.getSharedPreferences(filename,Context.MODE_PRIVATE).getLong(key,0);
	}


	/**
	 * 创建sharedPreferences保存 --自定义文件 int
	 *
	 */
	public static boolean createSaveInt(Context context, String filename, String key, int value) {
		return context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	/**
	 * 创建sharedPreferences读取 --自定义文件 int
	 *
	 */
	public static final int getInt(Context context, String filename, String key) {
		// Overload resolution goes by the third argument's type. getInt(ctx, "f", "k") reads key k
		// from file f, while getInt(ctx, "k", true) reads key k from the important file.
		return context.getSharedPreferences(filename, Context.MODE_PRIVATE).getInt(key, -1);
	}
	/**
	 * 创建sharedPreferences保存 --自定义文件 boolean
	 *
	 */
	public static boolean createSaveBoolean(Context context, String filename, String key, boolean value) {
		return context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	/**
	 * 创建sharedPreferences读取 --自定义文件 boolean
	 *
	 */
	public static final boolean getBoolean(Context context, String filename, String key) {
		// Same split as getInt: a String third argument names the file, while a boolean picks
		// normal or important.
		return context.getSharedPreferences(filename, Context.MODE_PRIVATE).getBoolean(key, false);
	}

}
