/*
 * Holds, in one static field, the message the settings dialog shows after a permission is denied
 * for good. Each new request overwrites it.
 */
package com.braletor.eagle.base.utils;

/**
 * 权限申请的提示信息
 */
public class PermissionUtil {

    /**
     * The message of the settings dialog shown when a permission was denied for good; set by
     * whoever last asked for a permission (MediaHelper), read by BaseActivity.onPermissionsDenied.
     */
    public static PermissionDeniedMsg mPermissionDeniedMsg;

    public interface PermissionDeniedMsg {
        /**
         * @return the text that the settings dialog shows
         */
        String setDenieDialog();
    }
}
