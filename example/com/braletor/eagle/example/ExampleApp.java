/*
 * Starts the router and the cookie helper once, when the app process starts.
 */
package com.braletor.eagle.example;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braletor.eagle.base.http.CookieUtil;

/**
 * The app's Application: what an app built on EagleBase does at start.
 */
public class ExampleApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before any navigation, because the router needs the Application first.
        ARouter.init(this);
        CookieUtil.init(this);
    }
}
