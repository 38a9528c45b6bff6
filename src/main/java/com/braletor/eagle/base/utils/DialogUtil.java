/*
 * Keeps one static WindowManager.LayoutParams for the whole process. The app sets it, and the
 * dialog base class reads it when a dialog starts.
 */
package com.braletor.eagle.base.utils;

import android.view.WindowManager;

/**
 * Window layout params that an app sets once for all dialogs of BaseDialogFragment.
 */
public class DialogUtil {

    /**
     * Static, so one value is shared by every dialog and lasts until it is replaced or the process
     * ends.
     */
    private static WindowManager.LayoutParams mLayoutParams;

    /**
     * The params the app has set, or null when none; BaseDialogFragment.onStart then keeps the
     * window's own params, centred.
     */
    public static WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    /**
     * Sets the params every dialog window takes on start; null goes back to the window's own.
     */
    public static void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
    }
}
