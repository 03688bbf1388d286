/*
 * Looks up the file path column for a content URI and returns the first row's value, with the
 * cursor closed in every case.
 */
package com.selvavik.hotel.app.photo.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class PhotoQuery {

    /**
     * 查询图片的文件路径（MediaStore的DATA列），查不到时返回null
     */
    public static String query(ContentResolver resolver, Uri uri) {
        String path = null;
        Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }
}
