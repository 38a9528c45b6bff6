package com.braletor.eagle.base.utils;
// PLACEHOLDER: to be replaced by the real class
import android.view.WindowManager;
public class DialogUtil {
    public static WindowManager.LayoutParams getLayoutParams() { return null; }
}
