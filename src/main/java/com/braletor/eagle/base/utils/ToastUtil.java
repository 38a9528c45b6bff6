/*
 * Shows short toasts on the top activity. normal and error show exactly the same toast.
 */
package com.braletor.eagle.base.utils;

import android.widget.Toast;

import com.braletor.eagle.base.core.ActivityStack;

/**
 * Short toasts shown over the activity on top of ActivityStack.
 */
public class ToastUtil {

    public static void normal(String text) {
        show(text);
    }

    public static void error(String text) {
        show(text);
    }

    private static void show(String text) {
        // Toast needs a thread with a Looper, so call this from the main thread.
        Toast.makeText(ActivityStack.getInstance().currentActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
