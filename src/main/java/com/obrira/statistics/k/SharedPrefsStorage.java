/*
 * Implements Storage over a single private SharedPreferences file. Each getter returns the default
 * when the key is absent, and also when the stored value has another type, since SharedPreferences
 * throws ClassCastException in that case. Each setter commits with apply, which writes to disk
 * asynchronously but updates the in-memory values at once, so a read right after a write sees the
 * new value.
 */
package com.obrira.statistics.k;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsStorage implements Storage {

    private final SharedPreferences prefs;

    public SharedPrefsStorage(Context context) {
        // Every instance opens the same file name, so values written through one instance are
        // visible to any other.
        prefs = context.getSharedPreferences("yzReporInstallPreferences", Context.MODE_PRIVATE);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        try {
            return prefs.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
