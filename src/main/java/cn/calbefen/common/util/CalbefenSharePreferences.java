package cn.calbefen.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class CalbefenSharePreferences {

	private static final String NAME = "calbefen_preferences";

	private SharedPreferences preferences;

	public CalbefenSharePreferences(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void put(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public int get(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public String get(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
}
