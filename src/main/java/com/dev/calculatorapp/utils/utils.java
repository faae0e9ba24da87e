/*
 * Gives static access to the private preferences file, with separate text and int getters and
 * setters. Reads never return null for a missing key, because each falls back to its default.
 */
package com.dev.calculatorapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's one preferences file. An unset text reads "0" and an unset number
 * reads 0, so a fresh start shows "MEM: 0" and the orange theme.
 */
public class utils {
    private static final String PREFERENCES_NAME = "calculator_preferences";

    private static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getPreferences(Context context, String key) {
        // A key stored with savePreferencesInt and read here throws ClassCastException, so each
        // key must keep one type.
        return preferences(context).getString(key, "0");
    }

    public static void savePreferences(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk later, so a get right
        // after this already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static int getPreferencesInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void savePreferencesInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
