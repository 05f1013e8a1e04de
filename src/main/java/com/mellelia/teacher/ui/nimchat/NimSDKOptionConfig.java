package com.mellelia.teacher.ui.nimchat;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;

import java.io.File;

/** Options for the IM SDK: the app key and where the SDK and the UI kit keep their files. */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        // the same placeholder key WYLoginInfo logs in with
        options.appKey = "YOUR_NIM_APP_KEY";
        options.sdkStorageRootPath = getAppCacheDir(context) + "/nim";
        return options;
    }

    /** The app's external cache folder, or its internal one when there is no external storage. */
    public static String getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }
}
