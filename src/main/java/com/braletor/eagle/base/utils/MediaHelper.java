/*
 * Starts the camera, gallery picker and crop screens for a result, and helps read what they
 * return. Camera and album first pass checkPermissions. Camera and crop then create a new cache
 * file name, remember its path in a static field, and hand the other app a FileProvider Uri with
 * read and write grants. The caller reads getCameraPath or getCropPath when the result arrives,
 * and can pass the camera file on to openCrop through the bundle. When a permission is missing
 * nothing opens: the request is sent, and the call has to be made again once it is granted.
 */
package com.braletor.eagle.base.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import com.braletor.eagle.base.core.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * <p>Description: 相机、相册与裁剪</p>
 * The camera and crop screens write into files of the app's cache folder, handed to them as
 * content:// Uris of the FileProvider declared in the manifest.
 */
public class MediaHelper {

    /**
     * Static, so it holds only the latest request in the process. It goes back to "" if the
     * process restarts before the result comes.
     */
    private static String cameraPath = "";
    private static String cropPath = "";

    /**
     * Takes a photo for a result with requestCode, into a new file whose path
     * {@link #getCameraPath()} gives. Without the camera permission it asks for it instead.
     */
    public static void openCamera(Activity activity, Bundle bundle, int requestCode) {
        if (!checkPermissions(activity, bundle, requestCode, Constants.PERMS.PERMS_CAMERA)) {
            return;
        }
        // The millisecond time keeps file names distinct between calls. The file is not created
        // here; the camera app writes it through the Uri.
        File file = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        cameraPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // getUri throws IllegalArgumentException when the cache folder is not among the
        // FileProvider's shared paths.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, file));
        // These grants let the camera app write to the content Uri, although the file is private
        // to this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Picks an image for a result with requestCode. Below Android 13 it needs the storage read
     * permission and asks for it when missing; from 13 on that permission is never granted to
     * this app and the picker needs none.
     */
    public static void openAlbum(Activity activity, Bundle bundle, int requestCode) {
        // On Android 13 and later the array is empty, and an empty list passes the permission
        // check without any request.
        String[] perms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[0] : new String[]{Constants.PERMS.PERMS_READ_EXTERNAL};
        if (!checkPermissions(activity, bundle, requestCode, perms)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Picks from the external image media store. The result's data Uri can be passed to
        // getRealPathFromURI.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops the image at the bundle's crop_path to crop_out_width x crop_out_height with the
     * aspect crop_aspect_x : crop_aspect_y, for a result with requestCode, into a new file whose
     * path {@link #getCropPath()} gives.
     */
    public static void openCrop(Activity activity, Bundle bundle, int requestCode) {
        // Gets a fresh name like openCamera, so an earlier crop result is not overwritten.
        File out = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        cropPath = out.getAbsolutePath();
        Uri outUri = getUri(activity, out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The source goes through the same FileProvider, so crop_path must be a file the provider
        // covers, such as getCameraPath()'s. A missing crop_path gives null, and new File throws
        // NullPointerException.
        intent.setDataAndType(getUri(activity, new File(bundle.getString(Constants.CROP_PATH))), "image/*");
        intent.putExtra("crop", "true");
        // Int keys missing from the bundle read as 0.
        intent.putExtra("aspectX", bundle.getInt(Constants.CROP_ASPECT_X));
        intent.putExtra("aspectY", bundle.getInt(Constants.CROP_ASPECT_Y));
        intent.putExtra("outputX", bundle.getInt(Constants.CROP_OUT_X));
        intent.putExtra("outputY", bundle.getInt(Constants.CROP_OUT_Y));
        // No bitmap is requested in the result; the image goes to outUri.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // The grant flags reach the output Uri only through the clip data.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file of the last photo asked from the camera, "" before any.
     */
    public static String getCameraPath() {
        return cameraPath;
    }

    /**
     * The file of the last crop asked for, "" before any.
     */
    public static String getCropPath() {
        return cropPath;
    }

    /**
     * The image as JPEG, in Base64 text without line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG. The bytes and the Base64 text, about four thirds of
        // the byte size, are both held in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The file path behind a picked image: the path of a file:// Uri, otherwise the media
     * store's data column (null when the provider has no such row).
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Asks the Uri's provider for only the DATA column. A provider without that column makes
        // getColumnIndexOrThrow throw IllegalArgumentException.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst()
                    ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            // Closed in finally, so the cursor is released even when reading throws.
            cursor.close();
        }
    }

    private static Uri getUri(Context context, File file) {
        // The authority is the package name plus ".fileprovider", which must match the provider
        // declared in the manifest.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * True when all the permissions are granted. Otherwise asks for them with requestCode and
     * keeps the bundle's denied_msg for the settings dialog shown if they are denied for good.
     */
    private static boolean checkPermissions(Activity activity, Bundle bundle, int requestCode, String... perms) {
        // Nothing is requested when every permission is already held.
        if (EasyPermissions.hasPermissions(activity, perms)) {
            return true;
        }
        // The message is copied into a final local, so the anonymous class keeps it even after the
        // bundle changes.
        final String deniedMsg = bundle.getString(Constants.DENIED_MSG);
        // Replaces whatever message an earlier request left, so the settings dialog shows the text
        // of the latest request.
        PermissionUtil.mPermissionDeniedMsg = new PermissionUtil.PermissionDeniedMsg() {
            @Override
            public String setDenieDialog() {
                return deniedMsg;
            }
        };
        // The same text serves as the EasyPermissions rationale. The answer goes to the activity's
        // permission callback, not to this method.
        EasyPermissions.requestPermissions(activity, deniedMsg, requestCode, perms);
        return false;
    }
}
