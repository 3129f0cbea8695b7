/*
 * Typed key-value persistence contract whose getters take a default for missing keys;
 * SharedPrefsStorage implements it.
 */
package com.obrira.statistics.k;

public interface Storage {
    long getLong(String key, long defaultValue);
    int getInt(String key, int defaultValue);
    String getString(String key, String defaultValue);
    boolean getBoolean(String key, boolean defaultValue);

    void putBoolean(String key, boolean value);
    void putInt(String key, int value);
    void putLong(String key, long value);
    void putString(String key, String value);
}
