/*
 * Wraps one private SharedPreferences file with typed getters and setters. Getters read with the
 * caller's context, while setters edit through the application context. Each setter writes with
 * commit(), which blocks until the value is on disk, and its boolean result is ignored.
 */
package me.belvetra.booster.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static SharedPreferences getPrefs(Context context) {
        // MODE_MULTI_PROCESS makes the file reload from disk each time it is requested, so values
        // written by another process become visible.
        return context.getSharedPreferences("booster_pref_name", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context.getApplicationContext()).edit();
    }

    // String
    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // Only this setter accepts a null context, returning without writing; the other setters
        // need a non-null one.
        if (context == null)
            return;
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    // Int
    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    //Long
    public static long getLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key, value);
        editor.commit();
    }

    // Float
    public static Float getFloat(Context context, String key, Float defaultValue) {
        // The default is unboxed when passed on, so it must not be null.
        return getPrefs(context).getFloat(key, defaultValue);
    }

    public static void putFloat(Context context, String key, Float value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putFloat(key, value);
        editor.commit();
    }

    // Boolean
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }
}
