/*
 * Each folder getter goes through dir, which creates the folder when it is missing, so paths and
 * sizes work on a fresh install. getFolderSize sums sizes recursively and getFormatSize formats
 * them. deleteContent does the cleaning: it empties a folder, keeps the folder itself and can
 * spare listed children. The "other" size and its clean set the publish and correct folders aside,
 * while the total size and the full clean also include the audio folder under files.
 */
package com.zennoza.zhuoxiao.basics.utils.clean;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Sizes and cleaning of the app's cache folders. Pictures made for publishing, for correcting and
 * the avatar each have their own folder under the cache; audio recordings live in files/audio.
 */
public class DataCleanManager {

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        // The result of mkdirs is ignored: an existing folder is fine, and a failed creation just
        // gives size 0 and an empty listing further on.
        dir.mkdirs();
        return dir;
    }

    private static File publishDir(Context context) {
        return dir(context.getCacheDir(), "publish_homework");
    }

    private static File correctDir(Context context) {
        return dir(context.getCacheDir(), "correct_homework");
    }

    private static File headerDir(Context context) {
        return dir(context.getCacheDir(), "header_image");
    }

    private static File audioDir(Context context) {
        return dir(context.getFilesDir(), "audio");
    }

    public static String getHeaderImageLink(Context context) {
        return headerDir(context).getAbsolutePath();
    }

    public static String getPublishHomeworkLink(Context context) {
        return publishDir(context).getAbsolutePath();
    }

    public static String getCorrectHomeworkLink(Context context) {
        return correctDir(context).getAbsolutePath();
    }

    public static String getAudioLink(Context context) {
        return audioDir(context).getAbsolutePath();
    }

    public static String getPublishHomeworkSize(Context context) {
        return getFormatSize(getFolderSize(publishDir(context)));
    }

    public static String getCorrectHomeworkSize(Context context) {
        return getFormatSize(getFolderSize(correctDir(context)));
    }

    public static String getAudioRecorderSize(Context context) {
        return getFormatSize(getFolderSize(audioDir(context)));
    }

    /** Everything in the cache folders except the homework pictures. */
    public static String getOtherCacheSize(Context context) {
        return getFormatSize(otherSize(context));
    }

    public static String getTotalCacheSize(Context context) {
        // The total adds the audio folder, which lives under files rather than cache, so it never
        // appears in the other figure.
        return getFormatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir())
                + getFolderSize(audioDir(context)));
    }

    private static long otherSize(Context context) {
        // Subtracting works because publish and correct sit inside getCacheDir; for example, 10MB
        // of cache with 3MB and 2MB in them gives 5MB of other.
        return getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir())
                - getFolderSize(publishDir(context)) - getFolderSize(correctDir(context));
    }

    public static void cleanPublishHomework(Context context) {
        deleteContent(publishDir(context), null);
    }

    public static void cleanCorrectHomework(Context context) {
        deleteContent(correctDir(context), null);
    }

    public static void cleanAudioRecorder(Context context) {
        deleteContent(audioDir(context), null);
    }

    public static void cleanOtherApplicationData(Context context) {
        // Only the cache folder's direct children are compared against keep, so the two homework
        // folders survive with their contents, while everything else in the cache, the avatar
        // folder included, is deleted.
        File[] keep = {publishDir(context), correctDir(context)};
        deleteContent(context.getCacheDir(), keep);
        deleteContent(context.getExternalCacheDir(), null);
    }

    public static void cleanApplicationData(Context context) {
        deleteContent(context.getCacheDir(), null);
        deleteContent(context.getExternalCacheDir(), null);
        deleteContent(audioDir(context), null);
    }

    private static void deleteContent(File dir, File[] keep) {
        // A null external cache or an unlistable folder gives no listing, and the call does
        // nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            boolean kept = false;
            for (int i = 0; keep != null && i < keep.length; i++) {
                // File.equals compares paths, which match here because keep and the listing are
                // both built from getCacheDir with the same child names.
                kept |= keep[i].equals(file);
            }
            if (!kept) {
                if (file.isDirectory()) {
                    // A folder is emptied first because File.delete only removes empty folders;
                    // failed deletions are not reported.
                    deleteContent(file, null);
                }
                file.delete();
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            // A plain file counts its byte length, while a folder adds up its children
            // recursively.
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /** Megabytes with one decimal, e.g. "0.0MB" for an empty folder. */
    private static String getFormatSize(long size) {
        // Bytes are divided down to megabytes and rounded half up to one decimal: 1,572,864 bytes
        // gives 1.5MB, and 52,429 bytes (just over 0.05) gives 0.1MB.
        return new BigDecimal(size / 1024.0 / 1024.0).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
    }
}
