/*
 * Small wrappers that open a named, app-private SharedPreferences file on each call and read or
 * write one value. The getters return the given default when the key is missing; the putters apply
 * their edit, and the putValue overloads and clearPreferences take the same path.
 */
package com.kelltontech.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the named SharedPreferences files of the app.
 */
public final class PrefsUtils {

    private PrefsUtils() {
    }

    private static SharedPreferences prefs(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String prefName, String key, String defaultValue) {
        // Returns defaultValue when the key is absent.
        return prefs(context, prefName).getString(key, defaultValue);
    }

    public static int getInt(Context context, String prefName, String key, int defaultValue) {
        return prefs(context, prefName).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String prefName, String key, boolean defaultValue) {
        return prefs(context, prefName).getBoolean(key, defaultValue);
    }

    public static void putString(Context context, String prefName, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right
        // afterwards already sees the new value.
        prefs(context, prefName).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String prefName, String key, int value) {
        prefs(context, prefName).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String prefName, String key, boolean value) {
        prefs(context, prefName).edit().putBoolean(key, value).apply();
    }

    /**
     * The overloads choose the typed putter by the type of the value.
     */
    public static void putValue(Context context, String prefName, String key, String value) {
        putString(context, prefName, key, value);
    }

    public static void putValue(Context context, String prefName, String key, int value) {
        putInt(context, prefName, key, value);
    }

    public static void putValue(Context context, String prefName, String key, boolean value) {
        putBoolean(context, prefName, key, value);
    }

    /**
     * Removes every key in this one file and leaves other files as they are.
     */
    public static void clearPreferences(Context context, String prefName) {
        prefs(context, prefName).edit().clear().apply();
    }
}
