/*
 * Resolves a Uri to a file system path. File Uris return their own path; anything else is queried
 * through the ContentResolver for the DATA column, and null is returned whenever no path is found.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 所选文件的 Uri 换成文件路径：file 直接取路径，content 查媒体库的 DATA 列；查不到时为 null
 */
public class ImagePathUtil {

    public static String getPath(Context context, Uri uri) {
        // A Uri without a scheme is not a file Uri and goes on to the query.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The try-with-resources block closes the cursor, and a null cursor is skipped.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
