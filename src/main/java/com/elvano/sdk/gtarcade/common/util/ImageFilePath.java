/*
 * Turns a picked image Uri into a file path. File Uris give their path directly, and content Uris
 * are queried for the media DATA column. Any other case gives null: a null Uri, another scheme, an
 * empty or failed query.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 选中图片的文件路径; 得不到时为 null
 */
public final class ImageFilePath {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // try-with-resources closes the cursor on every path, and a null or empty cursor falls
            // through to the final null.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
