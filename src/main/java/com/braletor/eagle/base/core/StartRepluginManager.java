/*
 * Lazily created singleton that starts an activity from a given Activity. It uses
 * startActivityForResult when the request code is positive and plain startActivity otherwise.
 */
package com.braletor.eagle.base.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Replugin通用启动类
 */
public class StartRepluginManager {
    private static StartRepluginManager instance;
    /**
     * Protected, so instances come from getInstance, subclasses or code in the same package.
     */
    protected StartRepluginManager() {
        super();
    }
    public static StartRepluginManager getInstance() {
        if (instance == null) {
            instance = new StartRepluginManager();
        }
        return instance;
    }

    public void startRepluginActivity(Activity activity, Intent intent, int requestCode) {
        // A code of zero or below means no result is expected. For example, RequestCode.REQ_CROP
        // (102) takes the for-result branch, while 0 takes the plain start.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }


}
