package com.brivezo.ausalestracker.controller;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path of a picked document: a file: Uri's own path, or for a content: Uri the file its
 * provider reports in the _data column (null when it reports none).
 */
public class FilePath {

    /**
     * A file: Uri yields its own path with no query. Any other scheme, or a provider with no _data
     * value, yields null.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // moveToFirst is false for an empty result, and a column index below 0 means
                    // the provider has no _data column. Both fall through to null.
                    if (column >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(column);
                    }
                } finally {
                    // The cursor is closed in finally, so it is also closed on the early return.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
