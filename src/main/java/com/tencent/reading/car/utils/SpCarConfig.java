/*
 * Reads and writes single values in private SharedPreferences files chosen by name_config, and can
 * clear a whole file. Every accessor returns early on a null context or a null or empty key:
 * setters then write nothing and getters return "", 0 or false. All writes go through commit,
 * which picks the write call by platform level.
 */
package com.tencent.reading.car.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

public class SpCarConfig {

    /**
     * Requires a non-empty file name, unlike the other methods, which pass name_config on
     * unchecked.
     */
    public static void delAll(Context con, String name_config) {
        if (con != null && !TextUtils.isEmpty(name_config)) {
            SharedPreferences sp_config = con.getSharedPreferences(name_config, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp_config.edit();
            editor.clear();
            commit(editor);
        }
    }

	public static void setConfig(Context con, String name_config, String key,
			String msg) {
		if (con == null || key == null || key.equals("")) {
			return;
		}
        SharedPreferences sp_config = con.getSharedPreferences(name_config, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp_config.edit();
		editor.putString(key, msg);
		commit(editor);
	}

	public static void setConfig(Context con, String name_config, String key,
			int msg) {
		if (con == null || key == null || key.equals("")) {
			return;
		}
        SharedPreferences sp_config = con.getSharedPreferences(name_config, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp_config.edit();
		editor.putInt(key, msg);
		commit(editor);
	}

	public static void setConfig(Context con, String name_config, String key,
			float msg) {
		if (con == null || key == null || key.equals("")) {
			return;
		}
        SharedPreferences sp_config = con.getSharedPreferences(name_config, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp_config.edit();
		editor.putFloat(key, msg);
		commit(editor);
	}

	public static String getConfig(Context con, String name_config, String key) {
		if (con == null || key == null || key.equals("")) {
			return "";
		}
        SharedPreferences sp_config = con.getSharedPreferences(name_config, Context.MODE_PRIVATE);
		// A missing key and a stored empty string both come back as "", so callers cannot tell
		// them apart.
		String config = sp_config.getString(key, "");
		return config;
	}
	
	public static float getFloatConfig(Context con, String name_config,
			String key, float d) {
		if (con == null || key == null || key.equals("")) {
			// On a bad context or key this returns 0, not the caller's default d; only the lookup
			// itself falls back to d.
			return 0;
		}
        SharedPreferences sp_config = con.getSharedPreferences(name_config, Context.MODE_PRIVATE);
		float config = sp_config.getFloat(key, d);
		return config;
	}

	public static int getIntConfig(Context con, String name_config,
			String key, int defaultMode) {
		if (con == null || key == null || key.equals("")) {
			// Like getFloatConfig, returns 0 instead of defaultMode when the context or key is
			// invalid.
			return 0;
		}
        SharedPreferences sp_config = con.getSharedPreferences(name_config, Context.MODE_PRIVATE);
		// Reading a key stored with another type, such as a string, makes SharedPreferences throw
		// ClassCastException.
		int config = sp_config.getInt(key, defaultMode);
		return config;
	}

	public static void setConfig(Context con, String name_config, String key,
			boolean on) {
		if (con == null || key == null || key.equals("")) {
			return;
		}
        SharedPreferences sp_config = con.getSharedPreferences(name_config, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp_config.edit();
		editor.putBoolean(key, on);
		commit(editor);
	}

	public static boolean getBooleanConfig(Context con, String name_config,
			String key) {
		if (con == null || key == null || key.equals("")) {
			return false;
		}
        SharedPreferences sp_config = con.getSharedPreferences(name_config, Context.MODE_PRIVATE);
		// An absent key reads as false, indistinguishable from a stored false.
		boolean config = sp_config.getBoolean(key, false);
		return config;
	}

    private static void commit(SharedPreferences.Editor editor) {
        // apply exists only from API level 9, so older platforms use the blocking commit; apply
        // updates the in-memory values at once and writes to disk in the background, and neither
        // result is checked.
        if (Build.VERSION.SDK_INT < 9) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
