package com.braletor.eagle.base.utils;
// PLACEHOLDER: to be replaced by the real class
import android.content.Context;
public class SharePreUtil {
    public static String getString(String fileName, Context context, String key) { return null; }
    public static void putString(String fileName, Context context, String key, String value) { }
    public static void removeKey(String fileName, Context context, String key) { }
}
