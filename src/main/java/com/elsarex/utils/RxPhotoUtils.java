/*
 * Starts the system picker for an image and turns the Uri it returns into a filesystem path. The
 * two static methods share only the request code that the caller checks in onActivityResult.
 */
package com.elsarex.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册选图和Uri转文件路径
 */
public class RxPhotoUtils {

    /**
     * 打开相册的请求码，调用方的 onActivityResult 判断 5001||5002
     */
    public static final int GET_IMAGE_FROM_PHONE = 5002;

    /**
     * 打开本地相册选一张图片，结果以请求码 5002 回到 activity
     */
    public static void openLocalImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, GET_IMAGE_FROM_PHONE);
    }

    /**
     * Uri 转文件路径：file:// 或无 scheme 直接取路径，content:// 查 _data 列；找不到返回 null
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        // Schemes other than file and content, such as http, fall through with data still null.
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                // moveToFirst is false on an empty result, and getColumnIndex gives -1 when the
                // provider has no _data column; both cases leave data null. The cursor is closed
                // in finally whether the query succeeds or throws.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return data;
    }
}
