/*
 * Reads and writes the named SharedPreferences file, opened private to the app on each call; loads
 * fall back to "" or false when the key is missing.
 */
package com.am.adlib.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Values kept in the SharedPreferences file named by the caller.
 */
public final class ITStorage {

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The "" default is what makes ITAd's split see a single part and show nothing.
     */
    public static String loadString(Context context, String name, String key) {
        return prefs(context, name).getString(key, "");
    }

    public static boolean loadBoolean(Context context, String name, String key) {
        return prefs(context, name).getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String name, String key, boolean value) {
        prefs(context, name).edit().putBoolean(key, value).apply();
    }

    /**
     * Stores Boolean, Integer, Long and Float as their own types and anything else through
     * String.valueOf, so a Double becomes text and null becomes "null"; all entries go into one
     * apply(), which writes asynchronously.
     */
    public static void save(Context context, String name, Map<String, Object> data) {
        SharedPreferences.Editor editor = prefs(context, name).edit();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                editor.putString(key, String.valueOf(value));
            }
        }
        editor.apply();
    }
}
