package com.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 程序设置(SharedPreferences)的读写
 */
public final class PrefStore {
	private SharedPreferences prefs;

	public PrefStore(Context context) {
		// Every PrefStore uses the same private file "renrorix", so all instances see one set of
		// values.
		prefs = context.getSharedPreferences("renrorix", Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public int getInt2(String key) {
		return getInt(key);
	}

	public int getIntSafe(String key) {
		return getInt(key);
	}

	// LASTTIMESTAMP 初始化时以int写入,之后以long写入,两种都要能读
	public long getLong(String key) {
		// getAll returns the stored object whatever its type. Integer and Long are both Numbers; a
		// missing key or a non-number gives 0.
		Object value = prefs.getAll().get(key);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public void putInt(String key, int value) {
		// commit writes synchronously and blocks the calling thread until the write is done.
		prefs.edit().putInt(key, value).commit();
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}
