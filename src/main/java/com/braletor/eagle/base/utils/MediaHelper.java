package com.braletor.eagle.base.utils;
// PLACEHOLDER: to be replaced by the real class
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
public class MediaHelper {
    public static void openCamera(Activity activity, Bundle bundle, int requestCode) { }
    public static void openAlbum(Activity activity, Bundle bundle, int requestCode) { }
    public static void openCrop(Activity activity, Bundle bundle, int requestCode) { }
    public static String getCameraPath() { return ""; }
    public static String getCropPath() { return ""; }
    public static String bitmapToBase64(Bitmap bitmap) { return ""; }
    public static String getRealPathFromURI(Context context, Uri uri) { return ""; }
}
