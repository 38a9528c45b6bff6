/*
 * The static fields outlive each test, so a reader sees the last call's bundle or map until
 * something resets them.
 */
package com.braletor.eagle.social;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

/** The app's social module, found by the router by name; keeps what it was given. */
public class ShareHelper {
    public static Bundle shared;
    public static Map<String, String> auth;

    public static void shareMethod(Activity activity, Bundle bundle) {
        shared = bundle;
    }

    public static void authMethod(Activity activity, Map<String, String> param) {
        auth = param;
    }
}
