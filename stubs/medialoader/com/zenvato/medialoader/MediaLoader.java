// Stand-in for the media loader's com.zenvato.medialoader.MediaLoader: the cache folder of downloaded
// media, one file per URL.
package com.zenvato.medialoader;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.netease.nim.uikit.common.util.string.MD5;

import java.io.File;

public class MediaLoader {

    private static MediaLoader instance;

    private final File cacheDir;

    private MediaLoader(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheDir = new File(base, "medialoader");
    }

    public static synchronized MediaLoader getInstance(Context context) {
        if (instance == null) instance = new MediaLoader(context.getApplicationContext());
        return instance;
    }

    /** True once the URL's file has been downloaded completely. */
    public boolean isCached(String url) {
        return getCacheFile(url).isFile();
    }

    /** The file the URL is (or will be) stored in: the MD5 of the URL plus its extension. */
    public File getCacheFile(String url) {
        String ext = url == null ? "" : MimeTypeMap.getFileExtensionFromUrl(url);
        return new File(cacheDir, MD5.getStringMD5(String.valueOf(url)) + (ext == null || ext.isEmpty() ? "" : "." + ext));
    }
}
