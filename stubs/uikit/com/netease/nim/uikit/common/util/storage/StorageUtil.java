// Stands in for the NetEase IM UI kit: com.netease.nim.uikit.common.util.storage.StorageUtil: files under
// UIKitOptions.appCacheDir.
package com.netease.nim.uikit.common.util.storage;

import android.os.Environment;

import com.netease.nim.uikit.impl.NimUIKitImpl;

import java.io.File;

public final class StorageUtil {

    private StorageUtil() {
    }

    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Full path for a file of this type; its folder is created. */
    public static String getWritePath(String fileName, StorageType type) {
        File folder = new File(NimUIKitImpl.getOptions().appCacheDir, type.getStoragePath());
        folder.mkdirs();
        return new File(folder, fileName).getPath();
    }
}
