package com.braletor.eagle.base.http;

import android.content.Context;

import com.braletor.eagle.base.utils.SharePreUtil;

/**
 * 将Cookie操作封装到一个单独的类中.
 */
public class CookieUtil {
    private static String SP_RECENT_LIST = "cookieData";
    private static String RL = "cookieList";

    private static Context context;

    /**
     * Must run before getCookie or setCookie, since both read this static context, which stays
     * null until then.
     */
    public static void init(Context applicationContext) {
        context = applicationContext;
    }

    /**
     * Only one cookie string is kept, in the cookieData file under the cookieList key.
     */
    public static String getCookie() {
        return SharePreUtil.getString(CookieUtil.SP_RECENT_LIST, CookieUtil.context, CookieUtil.RL);
    }

    public static void setCookie(String value) {
        SharePreUtil.putString(CookieUtil.SP_RECENT_LIST, CookieUtil.context, CookieUtil.RL, value);
    }

    public void clearCookie(){
        SharePreUtil.removeKey(CookieUtil.SP_RECENT_LIST, CookieUtil.context, CookieUtil.RL);
    }
}
