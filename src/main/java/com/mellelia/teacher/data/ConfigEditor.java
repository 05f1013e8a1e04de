/*
 * Static helpers that read and write single typed values in a named private SharedPreferences
 * file. Each call looks the file up by name, so callers pass the same file name and key to read
 * back what they wrote. Writers use commit(), which saves to disk before returning, and they
 * ignore its boolean result.
 */
package com.mellelia.teacher.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件保存工具
 */
public abstract class ConfigEditor {

    /**
     * Returns defValue when the key is absent from the named file; a value of another type under
     * the same key is not converted.
     */
    public static String readStringPref(Context context, String prefName, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    public static void writeStringPref(Context context, String preName, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        // commit() blocks until the change is on disk, so a read right after this call sees the
        // new value.
        prefs.edit().putString(key, value).commit();
    }

    public static Long readLongPref(Context context, String prefName, String key, long defValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return prefs.getLong(key, defValue);
    }

    public static void writeLongPref(Context context, String preName, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        prefs.edit().putLong(key, value).commit();
    }

    public static int readIntPref(Context context, String prefName, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    public static void writeIntPref(Context context, String preName, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        prefs.edit().putInt(key, value).commit();
    }

    /**
     * Package-private, unlike the other helpers, so only classes in this package, such as
     * TestConfig, can reach the boolean pair.
     */
    static Boolean readBooleanPref(Context context, String prefName, String key, Boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    static void writeBooleanPref(Context context, String preName, String key, Boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * Removes only this key and leaves the rest of the file unchanged; a later read returns the
     * caller's default.
     */
    public static void remove(Context context, String preName, String key) {
        SharedPreferences prefs = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        prefs.edit().remove(key).commit();
    }
}
