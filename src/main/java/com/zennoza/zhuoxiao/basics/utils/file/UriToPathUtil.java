/*
 * Turns a picture Uri into the path of a readable file. A file Uri gives its own path. Any other
 * Uri is first looked up in the media store's data column. When that lookup fails, gives no row or
 * gives an unreadable path, the content is copied into the app's cache directory. The result is
 * null for a null Uri or a failed copy.
 */
package com.zennoza.zhuoxiao.basics.utils.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** The file behind a picture's Uri; content the app cannot reach as a file is copied to the cache. */
public class UriToPathUtil {

    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already names its path, so it is returned without checking that the file
        // exists.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex gives -1 when the provider has no such column; the path then
                // stays null and the copy below runs.
                String path = index < 0 ? null : cursor.getString(index);
                // A path is used only when the app can read it; otherwise the code falls through
                // to the copy.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException ignored) {
            // not a media-store Uri: copied below
        }
        // The name comes from the current time in milliseconds, so each pick gets its own file.
        // The .jpg suffix is fixed whatever the content's type.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the n bytes just read.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any failure to open, read or write gives null instead of the path of an incomplete
            // copy.
            return null;
        }
        return copy.getAbsolutePath();
    }
}
