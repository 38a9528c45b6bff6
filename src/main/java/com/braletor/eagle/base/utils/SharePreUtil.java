/*
 * Reads and writes string values in a named private SharedPreferences file. Each call opens the
 * file by name, so a key must be written and read with the same fileName.
 */
package com.braletor.eagle.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's private SharedPreferences file of the given name.
 */
public class SharePreUtil {

    private static SharedPreferences getPreferences(String fileName, Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * The value stored under key, or null when there is none.
     */
    public static String getString(String fileName, Context context, String key) {
        return getPreferences(fileName, context).getString(key, null);
    }

    /**
     * Stores the value and writes the file before returning.
     */
    public static void putString(String fileName, Context context, String key, String value) {
        // commit writes on the calling thread, and its success flag is ignored. A null value
        // removes the key.
        getPreferences(fileName, context).edit().putString(key, value).commit();
    }

    public static void removeKey(String fileName, Context context, String key) {
        // Removing a key that is not there changes nothing.
        getPreferences(fileName, context).edit().remove(key).commit();
    }
}
