/*
 * Wraps the context's default shared preferences with float and integer getters and setters. The
 * setters use apply, so a written value reads back at once while the disk write happens later.
 */
package com.zensavo.music.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's preferences. Unset numbers read as 0.
 */
public class Prefs {

    private final SharedPreferences mPrefs;

    public Prefs(Context context) {
        mPrefs = getPrefs(context);
    }

    /**
     * Static, so callers can read keys of other types, such as booleans, without an instance.
     */
    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public float getFloat(String key) {
        return mPrefs.getFloat(key, 0);
    }

    public void setFloat(String key, float value) {
        mPrefs.edit().putFloat(key, value).apply();
    }

    public int getInteger(String key) {
        return mPrefs.getInt(key, 0);
    }

    public void setInteger(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }
}
