/*
 * Thin wrappers over Android SharedPreferences: getSP opens a named file private to the app, and
 * the other two read or write a single string key in it.
 */
package com.elnolin.rerp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtils {

    public static SharedPreferences getSP(String name, Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getValue(SharedPreferences sp, String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * Writes at once (commit), so the value is stored when this returns.
     */
    public static void updateValue(SharedPreferences sp, String key, String value) {
        sp.edit().putString(key, value).commit();
    }
}
