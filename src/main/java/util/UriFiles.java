/*
 * Turns a picker's Uri into something usable. getPath takes the path of a file Uri or the DATA
 * column of a content Uri; getFileName prefers the provider's display name over the last path
 * segment. getReadablePath falls back to copying the content into the cache. Failures come back as
 * null, not exceptions.
 */
package util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads what a picker returned. getPath gives a file path when there is one, else null, and the
 * caller then uses getFileName and readBytes.
 */
public class UriFiles {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Providers without a DATA column, or with no row, give null.
            return queryString(context, uri, MediaStore.MediaColumns.DATA);
        }
        return null;
    }

    public static String getFileName(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
            if (name != null) {
                return name;
            }
        }
        // Also used when the display name is absent, and for file and other schemes.
        return uri.getLastPathSegment();
    }

    public static byte[] readBytes(Context context, Uri uri) {
        // The whole stream is read into memory; the try-with-resources closes it even on failure.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            // Read failures, including a missing provider, all give null.
            return null;
        }
    }

    /** A file that can be read for what the picker returned: its own path, else a copy in the cache. */
    public static String getReadablePath(Context context, Uri uri) {
        String path = getPath(context, uri);
        // A path is returned only when it exists and can be read; otherwise the content is copied.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        byte[] bytes = readBytes(context, uri);
        if (bytes == null) {
            // The content could not be read either, so the unreadable path or null is returned.
            return path;
        }
        // The millisecond prefix keeps repeated picks of the same name from overwriting each other
        // in the cache.
        File copy = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + getFileName(context, uri));
        try (FileOutputStream out = new FileOutputStream(copy)) {
            out.write(bytes);
            return copy.getPath();
        } catch (IOException e) {
            return path;
        }
    }

    private static String queryString(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            // moveToFirst is false on an empty cursor, so no row gives null.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex gives -1 when the provider lacks the column.
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
