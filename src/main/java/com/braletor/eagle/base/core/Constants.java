/*
 * Shared string keys, route paths, permission names and activity request codes used across the
 * base module. The top-level fields are plain string keys, while the nested classes group Android
 * permission names, media routes and request codes. The request codes tie into
 * StartRepluginManager, which picks its launch method by whether the code is positive.
 */
package com.braletor.eagle.base.core;

public class Constants {
    public static final String URL = "url";
    public static final String NEED_PROGRESS = "isNeedProgress";                              /** 是否需要加载动画 */
    public static final String WEB_VIEW_ACTIVITY = "/webview/EagleWebViewActivity";
    public static final String RN_ACTIVITY = "/rn/RnActivity";                               /** RN路由 */
    public static final String RESET_SKIN = "resetSkin";
    /** 公共组件 */
    public static final String NEED_BACK = "needBack";
    public static final String DENIED_MSG = "denied_msg";
    public static final String CROP_PATH = "crop_path";
    public static final String CROP_OUT_X = "crop_out_width";
    public static final String CROP_OUT_Y = "crop_out_height";
    public static final String CROP_ASPECT_X = "crop_aspect_x";
    public static final String CROP_ASPECT_Y = "crop_aspect_y";
    public static final String TOKEN = "token";
    public static final String DATA = "data";
    /**
     * 字符数据*/
    public static int TYPE_STRING = 10;
    /**
     * 权限申请类别
     */
    public static final class PERMS {
        /**
         * These values match the Android platform's permission names, so they can be passed
         * directly wherever a permission string is expected.
         */
        public static final String PERMS_READ_EXTERNAL = "android.permission.READ_EXTERNAL_STORAGE";
        public static final String PERMS_WRITE_EXTERNAL = "android.permission.WRITE_EXTERNAL_STORAGE";
        public static final String PERMS_CAMERA = "android.permission.CAMERA";
        public static final String PERMS_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    }
    /**
     * 路由
     */
    public static final class ROUTER {
        public static final String MEDIA_OPEN_CAMERA = "media://openCamera";
        public static final String MEDIA_OPEN_ALBUM = "media://openAlbum";
        public static final String MEDIA_OPEN_CROP = "media://openCrop";
    }
    /**
     * Activity请求码
     */
    public static final class RequestCode {
        /**
         * All three codes are positive, so StartRepluginManager.startRepluginActivity launches
         * them with startActivityForResult. For example, 100 gives a result back to
         * onActivityResult.
         */
        public static final int REQ_CAMERA = 100;
        public static final int REQ_ALBUM = 101;
        public static final int REQ_CROP = 102;
    }
}
