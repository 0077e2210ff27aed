/*
 * Accesses SharedPreferences files of the global application. Every file name gets the prefix
 * "tdvideo", so name "x" opens "tdvideox" and the default store is "tdvideotdvideo_default".
 * Writes go through commitEditor. Reads return "" or 0 when the key is missing or holds a
 * different type. clearPreferences empties a store and also deletes its backing XML file.
 */
package com.taobao.tdvideo.core.external.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.taobao.tdvideo.core.external.GlobalServiceProxy;

import java.io.File;

/**
 * The lint check is suppressed because the editors opened here are finished in commitEditor, not
 * in the method that calls edit().
 */
@SuppressLint("CommitPrefEdits")
public class SPHelper {

	// 默认共享preferences名称
	private static final String TD_DEFAULT = "tdvideo_default";

	public static SharedPreferences getDefaultPreferences() {
		return getPreferences(TD_DEFAULT);
	}

	public static SharedPreferences getPreferences(String name) {
		// GlobalServiceProxy must already hold the application before any method here runs.
		return GlobalServiceProxy.getApplication().getSharedPreferences("tdvideo" + name, Context.MODE_PRIVATE);
	}

	private static boolean supportsApply() {
		int version = android.os.Build.VERSION.SDK_INT;
		return version >= 9;
	}

	@TargetApi(9)
	public static void commitEditor(Editor editor) {
		// apply writes to disk in the background and returns at once, so a read right after still
		// sees the new value in memory. commit writes synchronously.
		if (supportsApply()) {
			editor.apply();

		} else {
			editor.commit();
		}
	}

	/**
	 * A null name or key is ignored. A null value removes the key, as Editor.putString does with
	 * null.
	 */
	public static void putStringToPrefs(String sharedPreferenceName, String key, String value) {
		if (sharedPreferenceName == null || key == null) {
			return;
		}

		SharedPreferences preferences = getPreferences(sharedPreferenceName);
		Editor editor = preferences.edit();
		editor.putString(key, value);
		commitEditor(editor);
	}

	/**
	 * 向默认preference中保存String数据
	 * 
	 * @param key
	 * @param value
	 */
	public static void putDefaultString(String key, String value) {
		putStringToPrefs(TD_DEFAULT, key, value);
	}

	/**
	 * 向默认共享preferences中保存整型数据
	 * 
	 * @param key
	 * @param value
	 */
	public static void putDefaultInt(String key, int value) {
		if (key == null) {
			return;
		}
		SharedPreferences preferences = getDefaultPreferences();
		Editor editor = preferences.edit();
		editor.putInt(key, value);
		commitEditor(editor);
	}

	/**
	 * A missing key and a value stored under another type both give "".
	 */
	public static String getStringFromPrefs(String sharedPreferenceName, String key) {
		SharedPreferences preferences = getPreferences(sharedPreferenceName);
		String value = "";
		try {
			value = preferences.getString(key, "");
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 从默认preference中获取指定key值
	 * 
	 * @param key
	 * @return
	 */
	public static String getDefaultString(String key) {
		return getStringFromPrefs(TD_DEFAULT, key);
	}

	/**
	 * 从默认share preference中读取int数据
	 * 
	 * @param key
	 * @return
	 */
	public static int getDefaultInt(String key) {
		// A missing key gives 0, the same as a stored 0, so callers cannot tell the two apart.
		int value = 0;
		SharedPreferences preferences = getDefaultPreferences();
		try {
			value = preferences.getInt(key, 0);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 清除指定名称的preference
	 * 
	 * @param name
	 */
	public static void clearPreferences(String name) {
		SharedPreferences preferences = getPreferences(name);
		Editor editor = preferences.edit();
		editor.clear();
		commitEditor(editor);

		// The path <data dir>/shared_prefs/tdvideo<name>.xml matches the naming used in
		// getPreferences, so it points at the same store.
		File file = new File(GlobalServiceProxy.getApplication().getFilesDir().getParent() + "/shared_prefs", "tdvideo"
				+ name + ".xml");
		if (file.exists()) {
			file.delete();
		}

	}

	/**
	 * Same as getDefaultInt.
	 */
	public static int getInt(String key) {
		return getDefaultInt(key);
	}
}
