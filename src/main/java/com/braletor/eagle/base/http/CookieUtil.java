/*
 * Reads, writes and removes one cookie string through SharePreUtil, always under the same file
 * name and key. init must run first, because every operation passes the static context captured
 * there.
 */
package com.braletor.eagle.base.http;

import android.content.Context;

import com.braletor.eagle.base.utils.SharePreUtil;

/**
 * 将Cookie操作封装到一个单独的类中.
 */
public class CookieUtil {
    private static String COOKIE_FILE = "cookieData";
    private static String COOKIE_KEY = "cookieList";

    private static Context context;

    public static void init(Context applicationContext) {
        // Stored in a static field shared by all calls. Passing the application context avoids
        // keeping an activity alive beyond its lifetime.
        context = applicationContext;
    }

    public static String getCookie() {
        return SharePreUtil.getString(CookieUtil.COOKIE_FILE, CookieUtil.context, CookieUtil.COOKIE_KEY);
    }

    /**
     * Replaces whatever value was stored before under the same key.
     */
    public static void setCookie(String value) {
        SharePreUtil.putString(CookieUtil.COOKIE_FILE, CookieUtil.context, CookieUtil.COOKIE_KEY, value);
    }

    /**
     * Unlike the other operations, this is an instance method, so callers need a CookieUtil object
     * to clear the cookie.
     */
    public void clearCookie(){
        SharePreUtil.removeKey(CookieUtil.COOKIE_FILE, CookieUtil.context, CookieUtil.COOKIE_KEY);
    }
}
