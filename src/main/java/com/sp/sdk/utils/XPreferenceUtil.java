/*
 * Stores and reads values in the private preferences file "sp_sdk", the one file every key here
 * shares.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences: session, token, bound phone and ID, auto login.
 */
public class XPreferenceUtil {
    private static final String NAME = "sp_sdk";

    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        // Boolean, Integer and Long keep their type. Anything else is stored as its toString, so a
        // Float 1.5f comes back as the String "1.5". A null value removes the key.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getPreference(Context context, String key, T defaultValue) {
        Object value = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getAll().get(key);
        // The cast is unchecked: if the stored type differs from T, the ClassCastException appears
        // where the caller uses the result.
        return value == null ? defaultValue : (T) value;
    }
}
